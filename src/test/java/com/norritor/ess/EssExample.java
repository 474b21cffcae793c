/*
 * Drives the app by hand and prints what happens instead of asserting. System properties first
 * shape the simulated device: SIM count, accounts, enabled providers and fix, Android id, SIM
 * serial and model. Each call in -Dcalls then runs against the rlib module through js, the same
 * way JavaScript would, and its result is printed. After every call, actAsDevice plays the phone's
 * side: it answers an open dialog, loops texts sent to OWN_NUMBER back in, delivers -Dsms, pushes
 * -Dfix and advances the clock.
 */
package com.norritor.ess;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Button;

import java.time.Duration;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSmsManager;

import ti.norritor.lib.ExampleProxy;

/**
 * The start, not a test: under Robolectric it does the JavaScript app's part and the device's.
 * mvn -q test -Dtest=EssExample -Dcalls="verifyPhoneNumber(+6281234567890); getEmail()"
 * The README lists the device's settings (-Dsims, -Daccounts, -Dgps, -Dfix, -Dsms, -Dchoose, …).
 */
public class EssExample extends RunningApp
{
    /**
     * This is read once per instance and defaults to one SIM. The same count both inserts the SIMs
     * and bounds the subscription ids polled for sent texts.
     */
    private final int sims = Integer.getInteger("sims", 1);
    /**
     * This is set in run before any call, because actAsDevice pushes fixes through it.
     */
    private ShadowLocationManager locations;
    
    @Override
    protected void onAppEvent(String event, KrollDict data)
    {
        // This replaces the recording in RunningApp, so eventNames and events stay empty here and
        // takeEvent would find nothing.
        System.out.println("event " + event + " " + data);
    }
    
    @Test
    public void run() throws Exception
    {
        insertSims(sims);
        // -Daccounts is comma-separated, and each name becomes a com.google account; the empty
        // piece from an unset property is skipped.
        for (String name : System.getProperty("accounts", "").split(",")) {
            if (!name.isEmpty()) {
                shadowOf(AccountManager.get(activity.getBaseContext())).addAccount(new Account(name, "com.google"));
            }
        }
        locations = shadowOf(activity.getBaseContext().getSystemService(LocationManager.class));
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            // A provider is enabled unless its own property is off, e.g. -Dgps=off or
            // -Dnetwork=off; its last known location stays null without -Dfix.
            locations.setProviderEnabled(provider, !"off".equals(System.getProperty(provider)));
            locations.setLastKnownLocation(provider, fix(provider));
        }
        if (System.getProperty("androidId") != null) {
            Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("androidId"));
        }
        if (System.getProperty("simSerial") != null) {
            shadowOf(activity.getBaseContext().getSystemService(TelephonyManager.class)).setSimSerialNumber(System.getProperty("simSerial"));
        }
        if (System.getProperty("model") != null) {
            ShadowBuild.setModel(System.getProperty("model"));
        }
        
        // Calls are split on ';', so no argument can contain one; blank pieces, such as the one
        // after a trailing ';', are skipped.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isBlank()) {
                continue;
            }
            // Every call needs '(' and ')': without them indexOf gives -1 and substring throws.
            // For "verifyPhoneNumber(+6281234567890)", name is verifyPhoneNumber and inside is
            // +6281234567890.
            String name = call.substring(0, call.indexOf('(')).trim();
            String inside = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')).trim();
            // Arguments stay Strings split on commas and the spaces around them, and then one
            // leading and one trailing quote is stripped, so "a, 'b'" gives a and b.
            Object[] args = inside.isEmpty() ? new Object[0] : inside.split("\\s*,\\s*");
            for (int i = 0; i < args.length; i++) {
                args[i] = ((String) args[i]).replaceAll("^[\"']|[\"']$", "");
            }
            System.out.println("> " + call.trim());
            // createExample is not a module method, so js could not reach it and it is built here
            // directly; every other name must be a @Kroll.method of RlibModule.
            if (name.equals("createExample")) {
                createExample(args.length > 0 ? (String) args[0] : null);
            } else {
                System.out.println("= " + js(name, args));
            }
            // The device acts after each call, so dialog answers, SMS replies and the timeout land
            // before the next call starts.
            actAsDevice();
        }
    }
    
    /** rlib.createExample({layout: …}), its view shown in the root activity. */
    private void createExample(String layout)
    {
        ExampleProxy example = new ExampleProxy();
        KrollDict dict = new KrollDict();
        if (layout != null) {
            dict.put("layout", layout);
        }
        // Without a layout argument the creation dict stays empty and the proxy gets no layout
        // property.
        example.handleCreationDict(dict);
        TiCompositeLayout view = (TiCompositeLayout) example.getOrCreateView().getNativeView();
        activity.setContentView(view);
        System.out.println("= ExampleProxy " + view.getArrangement() + ", message: " + example.getMessage());
    }
    
    private void actAsDevice() throws Exception
    {
        // Idling first lets a dialog the call posted actually show before the latest one is looked
        // up.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String choose = System.getProperty("choose");
        // A dialog is answered only when -Dchoose is given: cancel cancels it; any other value
        // clicks the positive or negative button whose text equals it, e.g. -Dchoose="SIM 2".
        if (dialog != null && dialog.isShowing() && choose != null) {
            System.out.println("dialog: " + choose);
            if (choose.equals("cancel")) {
                dialog.cancel();
            }
            for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
                Button button = dialog.getButton(which);
                if (button.getText().toString().equals(choose)) {
                    button.performClick();
                }
            }
            idle();
        }
        // Subscription ids run 1 to sims, as insertSims made them. A text to OWN_NUMBER comes back
        // as an incoming SMS in slot id - 1, which closes a verification loop. Clearing it first
        // stops the same text from being delivered again on the next round.
        for (int id = 1; id <= sims; id++) {
            ShadowSmsManager sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(id));
            ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
            if (sent != null) {
                sms.clearLastSentTextMessageParams();
                System.out.println("sms via SIM " + id + " to " + sent.getDestinationAddress() + ": " + sent.getText());
                if (OWN_NUMBER.equals(sent.getDestinationAddress())) {
                    receiveSms("android.provider.Telephony.SMS_RECEIVED", id - 1, textPdu(sent.getText()));
                }
            }
        }
        // -Dsms arrives in slot 0 after every call, not only once.
        if (System.getProperty("sms") != null) {
            receiveSms("android.provider.Telephony.SMS_RECEIVED", 0, textPdu(System.getProperty("sms")));
        }
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            Location fix = fix(provider);
            if (fix != null) {
                locations.simulateLocation(fix);
            }
        }
        // 61 seconds pass, one more than the 60 after which SmsVerificationTest expects an
        // unanswered verification to fail, so such a call is reported before the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }
    
    /** The fix that -Dfix=lat,lon gives a provider, or null. */
    private static Location fix(String provider)
    {
        // -Dfix is lat,lon; for example, -6.2,106.8 gives latitude -6.2 and longitude 106.8, the
        // same for both providers, stamped with the current time.
        String fix = System.getProperty("fix");
        if (fix == null) {
            return null;
        }
        return fix(provider, Double.parseDouble(fix.split(",")[0]), Double.parseDouble(fix.split(",")[1]));
    }
}
