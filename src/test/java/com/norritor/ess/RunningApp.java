package com.norritor.ess;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.android.internal.telephony.GsmAlphabet;
import com.android.internal.util.HexDump;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import ti.norritor.lib.RlibModule;

/**
 * The app as the manifest starts it, with its root activity open, the rlib module required and
 * every app event heard, as the app's JavaScript would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp
{
    protected static final String OWN_NUMBER = "+6281234567890";
    /** OWN_NUMBER and protocol id 0, as an SMS-DELIVER PDU (3GPP TS 23.040) gives its sender. */
    protected static final String PDU_SENDER = "0D91261832547698F000";
    protected static final String PDU_TIMESTAMP = "62218121000000";
    
    protected TiRootActivity activity;
    protected RlibModule rlib;
    protected final List<String> eventNames = new ArrayList<String>();
    protected final List<KrollDict> events = new ArrayList<KrollDict>();
    
    @Before
    public void startApp()
    {
        activity = Robolectric.buildActivity(TiRootActivity.class).setup().get();
        rlib = new RlibModule();
        TiApplication.getInstance().addAppEventProxy(new KrollProxy()
        {
            @Override
            public boolean fireEvent(String event, Object data)
            {
                onAppEvent(event, (KrollDict) data);
                return true;
            }
        });
    }
    
    protected void onAppEvent(String event, KrollDict data)
    {
        eventNames.add(event);
        events.add(data);
    }
    
    /** The data of the last app event of that name, or null; every event heard so far is then forgotten. */
    protected KrollDict takeEvent(String event)
    {
        int i = eventNames.lastIndexOf(event);
        KrollDict data = i < 0 ? null : events.get(i);
        eventNames.clear();
        events.clear();
        return data;
    }
    
    /** Calls the module's method as JavaScript can: only what it exposes to JavaScript. */
    protected Object js(String name, Object... args) throws Exception
    {
        for (Method method : RlibModule.class.getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(Kroll.method.class)) {
                return method.invoke(rlib, args);
            }
        }
        throw new NoSuchMethodException(name + " is not a Kroll method of the module");
    }
    
    protected static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }
    
    /** Puts SIMs in the phone: subscription ids 1, 2, … in slots 0, 1, … */
    protected void insertSims(int count)
    {
        List<SubscriptionInfo> sims = new ArrayList<SubscriptionInfo>();
        for (int id = 1; id <= count; id++) {
            sims.add(SubscriptionInfoBuilder.newBuilder().setId(id).setSimSlotIndex(id - 1).buildSubscriptionInfo());
        }
        shadowOf(activity.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(sims);
    }
    
    /** A PDU: its start in hex, then its user data. */
    protected static byte[] pdu(String hex, byte[] userData)
    {
        byte[] start = HexDump.hexStringToByteArray(hex);
        return ByteBuffer.allocate(start.length + userData.length).put(start).put(userData).array();
    }
    
    /** A text SMS from OWN_NUMBER as the radio hands it on, in the GSM 7-bit alphabet. */
    protected static byte[] textPdu(String text) throws Exception
    {
        return pdu("0004" + PDU_SENDER + "00" + PDU_TIMESTAMP, GsmAlphabet.stringToGsm7BitPacked(text));
    }
    
    /** The phone's broadcast of an incoming SMS, heard by the receivers that the manifest names. */
    protected void receiveSms(String action, int slot, byte[]... pdus)
    {
        Intent intent = new Intent(action).putExtra("format", "3gpp").putExtra("slot", slot);
        if (pdus.length > 0) {
            intent.putExtra("pdus", pdus);
        }
        activity.sendBroadcast(intent);
        idle();
    }
    
    /** A fix of that provider, taken now. */
    protected static Location fix(String provider, double lat, double lon)
    {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
