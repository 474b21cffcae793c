/*
 * Calls the rlib module's JavaScript methods through js while Robolectric shadows stand in for the
 * phone's services. The tests cover device ids, the mock-location and root checks, account emails,
 * GPS and network location, and the example view's layouts. Location answers arrive as app events
 * and are read with takeEvent, which also forgets every earlier event, so each check sees only the
 * events since the previous take.
 */
package ti.norritor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.location.LocationManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiUIView;
import org.junit.Test;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import com.norritor.ess.RunningApp;

public class RlibModuleTest extends RunningApp
{
	/**
	 * A delta of 0 demands that the event carries exactly the coordinates of the fix given.
	 */
	private static void assertFix(KrollDict event, double lat, double lon)
	{
		assertEquals(true, event.get("success"));
		assertEquals(lat, (Double) event.get("lat"), 0);
		assertEquals(lon, (Double) event.get("lon"), 0);
	}

	/**
	 * This is the shadow of the LocationManager from the activity's base context, so fixes and
	 * provider states set on it are what the module's location calls are expected to see.
	 */
	private ShadowLocationManager locations()
	{
		return shadowOf(activity.getBaseContext().getSystemService(LocationManager.class));
	}

	@Test
	public void deviceChecks() throws Exception
	{
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		ShadowTelephonyManager phone = shadowOf(activity.getBaseContext().getSystemService(TelephonyManager.class));
		phone.setSimSerialNumber("89620012345678901234");
		assertEquals("9774d56d682e549c", js("getDeviceID"));
		assertEquals("89620012345678901234", js("getSimSerialNumber"));

		// With no app-op mode set, the check answers true; setting OPSTR_MOCK_LOCATION to
		// MODE_ERRORED for this uid and package turns it to false.
		assertEquals(true, js("isGPSFromMockLoction"));
		shadowOf(activity.getBaseContext().getSystemService(AppOpsManager.class)).setMode(
				AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
		assertEquals(false, js("isGPSFromMockLoction"));
		assertEquals(false, js("requestAccess"));
	}

	@Test
	public void rootedMeansSuOrAnyEmulatorSign() throws Exception
	{
		ShadowTelephonyManager phone = shadowOf(activity.getBaseContext().getSystemService(TelephonyManager.class));
		// The baseline is a phone model, a nonzero device id and a Bluetooth address, which is not
		// rooted. Each later block restores the previous sign and sets exactly one emulator sign:
		// the SDK model name, a zero device id, no Bluetooth address, then no Bluetooth support.
		// Each sign on its own must answer true.
		ShadowBuild.setModel("Pixel 8");
		phone.setDeviceId("356938035643809");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:55");
		assertEquals(false, js("isRooted"));

		ShadowBuild.setModel("Android SDK built for x86");
		assertEquals(true, js("isRooted"));
		ShadowBuild.setModel("Pixel 8");
		phone.setDeviceId("000000000000000");
		assertEquals(true, js("isRooted"));
		phone.setDeviceId("356938035643809");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress(null);
		assertEquals(true, js("isRooted"));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:55");
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		assertEquals(true, js("isRooted"));
	}

	@Test
	public void accountsGiveTheFirstAndTheDistinctEmails() throws Exception
	{
		// With no accounts at all, getEmail answers an empty string rather than null.
		assertEquals("", js("getEmail"));
		ShadowAccountManager accounts = shadowOf(AccountManager.get(activity.getBaseContext()));
		accounts.addAccount(new Account("budi@example.com", "com.google"));
		accounts.addAccount(new Account("Budi Santoso", "com.whatsapp"));
		accounts.addAccount(new Account("BUDI@example.com", "com.twitter"));
		accounts.addAccount(new Account("sari@example.org", "com.google"));
		assertEquals("budi@example.com", js("getAccountMail"));
		assertEquals("budi@example.com,sari@example.org", js("getEmail"));
	}

	@Test
	public void gpsAndNetworkLocationAnswerTheirFixOrDisabled() throws Exception
	{
		// geo is a static field of RlibModule and outlives a test, so it is cleared to keep an
		// earlier test's value out.
		RlibModule.geo = null;
		// Under Robolectric's defaults, GPS reports enabled and network disabled, before any
		// provider is set.
		assertEquals(true, js("isGPSEnable"));
		assertEquals(false, js("isNetworkEnable"));
		ShadowLocationManager locations = locations();
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, -6.2, 106.8));
		js("getGPSLocation");
		// The event is taken straight after the call with no idle, so the module answers from the
		// last known fix during the call itself.
		assertFix(takeEvent("getCurrentLocationComplete"), -6.2, 106.8);
		js("getNetworkLocation");
		KrollDict off = takeEvent("getCurrentLocationComplete");
		assertEquals(false, off.get("success"));
		assertEquals("Network Location Disabled", off.get("message"));

		// Swapping the providers checks each branch the other way: network now answers its fix and
		// GPS answers the disabled message.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, -7.25, 112.75));
		js("getNetworkLocation");
		assertFix(takeEvent("getCurrentLocationComplete"), -7.25, 112.75);
		js("getGPSLocation");
		assertEquals("GPS Location Disabled", takeEvent("getCurrentLocationComplete").get("message"));
		assertEquals(false, js("isGPSEnable"));
		assertEquals(true, js("isNetworkEnable"));
	}

	@Test
	public void getLocationFollowsEveryFixUntilStopped() throws Exception
	{
		js("getLocation");
		// With no fix and network disabled, getLocation reports onLocationError with success false
		// instead of a change.
		assertEquals(false, takeEvent("onLocationError").get("success"));

		ShadowLocationManager locations = locations();
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, -6.2, 106.8));
		// The first onLocationChange comes from the GPS last known fix. A later fix from the
		// now-enabled network provider follows once the looper idles.
		js("getLocation");
		assertFix(takeEvent("onLocationChange"), -6.2, 106.8);
		locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, -6.3, 106.9));
		idle();
		assertFix(takeEvent("onLocationChange"), -6.3, 106.9);

		js("stopLocation");
		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, -6.4, 107.0));
		idle();
		// After stopLocation, a new fix brings no onLocationChange, so takeEvent gives null.
		assertNull(takeEvent("onLocationChange"));
	}

	@Test
	public void exampleViewTakesItsLayoutAndFillsItsParent()
	{
		// Each pair holds a layout property and the arrangement name it should give; absolute maps
		// to DEFAULT.
		String[][] layouts = { { "horizontal", "HORIZONTAL" }, { "vertical", "VERTICAL" }, { "absolute", "DEFAULT" } };
		for (String[] layout : layouts) {
			ExampleProxy example = new ExampleProxy();
			KrollDict dict = new KrollDict();
			dict.put("layout", layout[0]);
			example.handleCreationDict(dict);
			TiUIView view = example.getOrCreateView();
			assertEquals(layout[1], ((TiCompositeLayout) view.getNativeView()).getArrangement().name());
			// Whatever the layout, the view must fill its parent both ways.
			assertTrue(view.getLayoutParams().autoFillsWidth && view.getLayoutParams().autoFillsHeight);
			assertEquals("Hello World from my module", example.getMessage());
		}
	}
}
