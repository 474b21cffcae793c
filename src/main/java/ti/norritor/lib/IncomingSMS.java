/*
 * Receives SMS broadcasts and checks whether the message text contains the expected code held in
 * codeSMS. Each result is reported as a "verifyOnComplete" app event with a success flag and the
 * "slot" extra (-1 when absent), and RlibModule.COMPLETE is set first. For a data SMS, only the
 * first PDU's user data is checked, giving one event. A text SMS fires one event per PDU, so a
 * multipart message produces several events. Any exception also produces a failure event, but only
 * while a TiApplication instance exists.
 */
package ti.norritor.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class IncomingSMS extends BroadcastReceiver
{
    /**
     * Shared static code assigned elsewhere. While it is null or empty, no message ever matches.
     */
    public static String codeSMS = "";
    // Get the object of SmsManager
    final SmsManager sms = SmsManager.getDefault();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();
        // Read before the try so the catch block can report the same slot; it is -1 when the
        // bundle or the key is missing.
        int slot = bundle != null ? bundle.getInt("slot", -1) : -1;
        try {
          if (bundle != null) {
            // Only the DATA_SMS_RECEIVED action counts as binary; any other action is parsed as
            // text PDUs.
            boolean isBinarySMS = intent.getAction().equals("android.intent.action.DATA_SMS_RECEIVED");
            if (isBinarySMS) {
              Object[] pdusObj = (Object[]) bundle.get("pdus");
              SmsMessage[] messages = new SmsMessage[pdusObj.length];

              for (int i = 0; i < pdusObj.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[])pdusObj[i]);
              }

              byte[] dataByte =messages[0].getUserData();

              String senderNum = messages[0].getDisplayOriginatingAddress();
              // The user data bytes are decoded with the platform default charset.
              String message = new String(dataByte);

              Log.i("SmsReceiver", "binary sms : " + "senderNum: "+ senderNum + "; message: " + message);

              if (TiApplication.getInstance() != null) {
                RlibModule.COMPLETE = true;
                KrollDict otp = new KrollDict();
                otp.put("success",containsCode(message));
                otp.put("slot",slot);
                TiApplication.getInstance().fireAppEvent("verifyOnComplete",otp);
              }
            } else {
              Object[] pdusObj = (Object[]) bundle.get("pdus");
              // Each part is matched on its own, so a code split across two parts matches in
              // neither and both events report false.
              for (int i = 0; i < pdusObj.length; i++) {
              SmsMessage currentMessage = SmsMessage.createFromPdu((byte[])pdusObj[i]);
              String senderNum = currentMessage.getDisplayOriginatingAddress();
              String message = currentMessage.getDisplayMessageBody();
              Log.i("SmsReceiver", "senderNum: "+ senderNum + "; message: " + message);
              if (!containsCode(message)) {
                if (TiApplication.getInstance() != null) {
                  RlibModule.COMPLETE = true;
                  KrollDict otp = new KrollDict();
                  otp.put("success",false);
                  otp.put("slot",slot);
                  TiApplication.getInstance().fireAppEvent("verifyOnComplete",otp);
                }
              } else {
                if (TiApplication.getInstance() != null) {
                  RlibModule.COMPLETE = true;
                  KrollDict otp = new KrollDict();
                  otp.put("success",true);
                  otp.put("slot",slot);
                  TiApplication.getInstance().fireAppEvent("verifyOnComplete",otp);
                }
              }
              } // end for loop
            }
          }

        } catch (Exception e) {
          if (TiApplication.getInstance() != null) {
            RlibModule.COMPLETE = true;
            KrollDict otp = new KrollDict();
            otp.put("success",false);
            otp.put("slot",slot);
            TiApplication.getInstance().fireAppEvent("verifyOnComplete",otp);
          }
          Log.e("SmsReceiver", "Exception smsReceiver" +e);

        }
    }

    /**
     * Plain substring match. For example, with codeSMS "1234", the text "Your code 12345" gives
     * indexOf 10, which is at least 0, so it matches.
     */
    private static boolean containsCode(String message)
    {
        String code = codeSMS;
        return code != null && code.length() > 0 && message != null && message.indexOf(code) >= 0;
    }
}
