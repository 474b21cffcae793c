/*
 * Exposes device utilities to Titanium JavaScript through a Kroll module: SMS phone verification
 * with a six-digit code, device and SIM identifiers, mock-location and root/emulator checks,
 * location reads through GeoLocation, and account e-mail lookup. Asynchronous outcomes go back as
 * app-wide events, "verifyOnComplete" and "getCurrentLocationComplete", whose payloads are
 * KrollDicts built by the two create helpers. Verification state lives in COMPLETE and message.
 * These are shared by both send methods, the sent/delivered broadcast receivers and the 60-second
 * timer. A send method first resets COMPLETE and stores a fresh code, then registers receivers and
 * only after that sends the SMS.
 */
package ti.norritor.lib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;

import com.stericson.RootTools.RootTools;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiApplication;

@Kroll.module(name="Rlib", id="ti.norritor.lib")
public class RlibModule extends KrollModule
{


	// Standard Debugging variables.
	private static final String LCAT = "RlibModule";
	private static final boolean DBG = TiConfig.LOGD;

	/**
	 * Static, so it is shared by every module instance. The send methods reset it to false.
	 * Failure paths set it to true, and the 60-second timer fires only while it is still false.
	 */
	public static Boolean COMPLETE = false;
	/**
	 * Holds the code of the latest verification attempt. It is overwritten by each send call, and
	 * the timer compares against it to tell its own attempt from a newer one.
	 */
	public String message = "";

	private static final String MESSAGE_SENT = "SMS_SENT";
	private static final String MESSAGE_DELIVERED = "SMS_DELIVERED";
	public SmsManager sms = SmsManager.getDefault();

	public static SubscriptionManager mSubscriptionManager;
	public static GeoLocation geo;
	public static List<SubscriptionInfo> subInfoList;
	/**
	 * Subscription IDs of the active SIMs, in the order the SubscriptionManager lists them. Index
	 * 0 backs the "SIM 1" button and index 1 backs "SIM 2".
	 */
	public static List<Integer> sims;

	 /**
	  * Registers a receiver for the SMS_SENT broadcast and one for SMS_DELIVERED on the current
	  * activity. Each call adds another pair, so every send gets its own registration.
	  */
	 void setupIntentReceivers() {
	 	final Activity currentActivity = TiApplication.getInstance().getCurrentActivity();

		// ---when the SMS has been sent---
		BroadcastReceiver MESSAGE_SENT_RECEIVER = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					// getResultCode carries the outcome that SmsManager attached to the sent
					// PendingIntent. Any value other than RESULT_OK is treated as a failed send.
					switch (getResultCode())
		            {
		                    case Activity.RESULT_OK:

		                    		// On a successful send, this only calls setupIntentReceivers
		                    		// again, registering a fresh pair of receivers. No event is
		                    		// fired here, so success has to come from elsewhere or from
		                    		// the timer path.
		                    		setupIntentReceivers();
		                            break;
		                    default:

							        // Slot 101 together with success false is the failure payload
							        // used throughout verification. Setting COMPLETE keeps the
							        // 60-second timer from firing a second failure for the same
							        // attempt.
							        KrollDict event = createEventObject(false, 101, "");
							        COMPLETE = true;
							        TiApplication.getInstance().fireAppEvent("verifyOnComplete", event);
		                    		break;
		            }
				}
		};
		currentActivity.registerReceiver(MESSAGE_SENT_RECEIVER, new IntentFilter(MESSAGE_SENT));

		// ---when the SMS has been delivered---
		BroadcastReceiver MESSAGE_DELIVERED_RECEIVER = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					// Only a cancelled delivery report is acted on. Every other result code falls
					// through the switch and does nothing.
					switch (getResultCode())
		            {
		                    case Activity.RESULT_CANCELED:

		                    		KrollDict event = createEventObject(false, 101, "");
							        COMPLETE = true;
							        TiApplication.getInstance().fireAppEvent("verifyOnComplete", event);
		                            
		                            break;
		            }


				}
		};
		currentActivity.registerReceiver(MESSAGE_DELIVERED_RECEIVER, new IntentFilter(MESSAGE_DELIVERED));
	}



	public static final int SENT      = 0;
    public static final int DELIVERED = 1;
    public static final int FAILED    = -2;
    public static final int CANCELLED = -1;
	/**
	 * Builds the verifyOnComplete payload. In the shown code, slot is 0 or 1 for the SIM index
	 * chosen, or 101 to mark a failed or timed-out attempt. message is the code, "canceled", or
	 * empty.
	 */
	public KrollDict createEventObject(boolean isSuccess, int slot, String message) {
        KrollDict event = new KrollDict();

        // Add event variables
        event.put("success", isSuccess);
        event.put("slot", slot);
        event.put("message", message);

        return event;
    }




	/**
	 * Sends the code by SMS and leaves the outcome to the receivers and the timer. If there is no
	 * active SIM, it fails at once. With more than one SIM it asks which to use; otherwise it
	 * sends directly.
	 */
	@Kroll.method
	public void verifyPhoneNumber(final String receiverAddress) {
			COMPLETE = false;
			final Random rand = new SecureRandom();
        	// nextInt(899999) yields 0 to 899998, so adding 100000 gives 100000 to 999998. The
        	// result is always six digits and never starts with 0.
        	message = Integer.toString(rand.nextInt(899999) + 100000);

			final Activity currentActivity = TiApplication.getInstance().getCurrentActivity();
			// Receivers are registered before sending so that the sent and delivered broadcasts
			// produced by sentPI and deliveredPI have a listener when they arrive.
			setupIntentReceivers();
			// ---sends an SMS message to another device---

        	Intent sentIntent = new Intent(MESSAGE_SENT);
        	Intent deliveredIntent = new Intent(MESSAGE_DELIVERED);

		    // Both PendingIntents use request code 0 and no flags. Each is a broadcast of the
		    // action string that the matching receiver filters on.
		    final PendingIntent sentPI = PendingIntent.getBroadcast(currentActivity,
		        0, sentIntent, 0);

		    final PendingIntent deliveredPI = PendingIntent.getBroadcast(currentActivity, 0,
		    	deliveredIntent, 0);
		    

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				sims = new ArrayList<Integer>();
			  mSubscriptionManager = SubscriptionManager.from(currentActivity);
			  // Loop through the subscription list i.e SIM list.
			  subInfoList  = mSubscriptionManager.getActiveSubscriptionInfoList();
			  // no active SIM card: no SMS can go out
			  if (subInfoList == null || subInfoList.isEmpty()) {
			  	COMPLETE = true;
			  	TiApplication.getInstance().fireAppEvent("verifyOnComplete", createEventObject(false, 101, ""));
			  	return;
			  }

	            // Collects every active subscription ID. The dialog below reads only indexes 0 and
	            // 1, so a third SIM is never offered.
	            for (int i = 0; i < subInfoList.size(); i++) {
	                sims.add(subInfoList.get(i).getSubscriptionId());
	            }
	            
	            Log.e("TOTAL SIM CARD", Integer.toString(subInfoList.size()));


	            
	            // More than one SIM means the user must choose, and the send happens inside the
	            // button callback rather than in this method.
	            if(subInfoList.size() > 1){

			                  
			                  Context ctx = TiApplication.getInstance().getCurrentActivity().getWindow().getContext();
			                  AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx, android.R.style.Theme_Material_Dialog_Alert);
			                  alertDialog.setTitle("Verifikasi No Hp");
			                  alertDialog.setMessage("Pilih SIM Card untuk mengirim SMS");
			                  // The positive button is labelled "SIM 2" and sends through
			                  // sims.get(1); the negative button "SIM 1" uses sims.get(0).
			                  alertDialog.setPositiveButton("SIM 2",
			                          new DialogInterface.OnClickListener() {
			                              public void onClick(DialogInterface dialog, int which) {
									        SmsManager.getSmsManagerForSubscriptionId(sims.get(1)).sendTextMessage(receiverAddress, null, "Verification Code : " + message, sentPI, deliveredPI);
									        // The timer starts only after sendTextMessage returns,
									        // so the 60-second window counts from the actual send
									        // rather than from when the dialog opened.
									        setupReciever();

			                              }
			                          });

			                  alertDialog.setNegativeButton("SIM 1",
			                          new DialogInterface.OnClickListener() {
			                              public void onClick(DialogInterface dialog, int which) {
			                                    SmsManager.getSmsManagerForSubscriptionId(sims.get(0)).sendTextMessage(receiverAddress, null, "Verification Code : " + message, sentPI, deliveredPI);
			                                    setupReciever();
			                              }
			                          });


			                  alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			                  // Dismissing the dialog fires a failure with message "canceled". No
			                  // SMS is sent and setupReciever is not called, so no timer is
			                  // started for this attempt.
			                  alertDialog.setOnCancelListener(
			                          new DialogInterface.OnCancelListener() {
			                              public void onCancel(DialogInterface dialog) {
									        KrollDict event = createEventObject(false, 101, "canceled");
									        TiApplication.getInstance().fireAppEvent("verifyOnComplete", event);
			                              }
			                          });
			                  alertDialog.show();
				      
	            }else{
				    SmsManager.getSmsManagerForSubscriptionId(sims.get(0)).sendTextMessage(receiverAddress, null, "Verification Code : " + message, sentPI, deliveredPI);
				    setupReciever();

	             }
			  

			} else {
			     // Below Lollipop, SmsManager has no per-subscription lookup, so the default SIM
			     // is always used.
			     SmsManager.getDefault().sendTextMessage(receiverAddress, null, "Verification Code : " + message, sentPI, deliveredPI);
			     setupReciever();

			}


        	
	}



	/**
	 * Publishes the current code to IncomingSMS.codeSMS and starts a 60-second timeout for this
	 * attempt. It must run after message has been set for the attempt.
	 */
	public void setupReciever(){

			IncomingSMS.codeSMS = message;
			// Captured now because message may be replaced by a later attempt before the timer
			// runs.
			final String code = message;

			BroadcastReceiver receiver = new IncomingSMS();

			   // fire an event after 60 seconds
			new Handler().postDelayed(new Runnable() {
			   // Example: an attempt with code 123456 is followed within 60 s by one with 654321.
			   // When the first timer runs, code is 123456 but message is 654321, so it stays
			   // silent and only the second timer can report a timeout.
			   @Override
			   public void run() {
			   		// a later attempt has its own code and its own timer
			   		if(COMPLETE == false && code.equals(message)){
			   			COMPLETE = true;
				        KrollDict event = createEventObject(false, 101, "");
				        TiApplication.getInstance().fireAppEvent("verifyOnComplete", event);

			   		}
			   }
			}, 60000);
	}


	/**
	 * Unlike verifyPhoneNumber, this fires a success event carrying the generated code and SIM
	 * slot to JavaScript before sending. The SMS body includes the OHC number, and no timeout is
	 * started. Failure broadcasts from setupIntentReceivers can still produce a later failure
	 * event.
	 */
	@Kroll.method
	public void sendVerificationCode(String ohcNumber, String receiverAddress) {
			COMPLETE = false;
			final Random rand = new SecureRandom();
        	message = Integer.toString(rand.nextInt(899999) + 100000);

			final Activity currentActivity = TiApplication.getInstance().getCurrentActivity();
			setupIntentReceivers();
			// ---sends an SMS message to another device---

        	Intent sentIntent = new Intent(MESSAGE_SENT);
        	Intent deliveredIntent = new Intent(MESSAGE_DELIVERED);

		    final PendingIntent sentPI = PendingIntent.getBroadcast(currentActivity,
		        0, sentIntent, 0);

		    final PendingIntent deliveredPI = PendingIntent.getBroadcast(currentActivity, 0,
		    	deliveredIntent, 0);
		    // The body embeds both the generated code and the caller's ohcNumber, and the same
		    // text is sent whichever SIM is chosen.
		    final String msg = "Gunakan Kode Verifikasi: "+ message +" untuk melanjutkan proses registrasi OHC app. Nomor OHC Anda adalah " + ohcNumber;
		    

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				sims = new ArrayList<Integer>();
			  mSubscriptionManager = SubscriptionManager.from(currentActivity);
			  // Loop through the subscription list i.e SIM list.
			  subInfoList  = mSubscriptionManager.getActiveSubscriptionInfoList();
			  // no active SIM card: no SMS can go out
			  if (subInfoList == null || subInfoList.isEmpty()) {
			  	COMPLETE = true;
			  	TiApplication.getInstance().fireAppEvent("verifyOnComplete", createEventObject(false, 101, ""));
			  	return;
			  }

	            for (int i = 0; i < subInfoList.size(); i++) {
	                sims.add(subInfoList.get(i).getSubscriptionId());
	            }
	            
	            Log.e("TOTAL SIM CARD", Integer.toString(subInfoList.size()));


	            
	            if(subInfoList.size() > 1){

			                  
			                  Context ctx = TiApplication.getInstance().getCurrentActivity().getWindow().getContext();
			                  AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx, android.R.style.Theme_Material_Dialog_Alert);
			                  alertDialog.setTitle("Verifikasi No Hp");
			                  alertDialog.setMessage("Pilih SIM Card untuk mengirim SMS");
			                  alertDialog.setPositiveButton("SIM 2",
			                          new DialogInterface.OnClickListener() {
			                              public void onClick(DialogInterface dialog, int which) {

						        			// The event goes out before sendTextMessage, so
						        			// JavaScript receives success with slot 1 and the code
						        			// even if the send later fails.
						        			KrollDict event = createEventObject(true, 1, message);
									        TiApplication.getInstance().fireAppEvent("verifyOnComplete", event);

									        SmsManager.getSmsManagerForSubscriptionId(sims.get(1)).sendTextMessage(receiverAddress, null, msg, sentPI, deliveredPI);
									        

			                              }
			                          });

			                  alertDialog.setNegativeButton("SIM 1",
			                          new DialogInterface.OnClickListener() {
			                              public void onClick(DialogInterface dialog, int which) {
						        			KrollDict event = createEventObject(true, 0, message);
									        TiApplication.getInstance().fireAppEvent("verifyOnComplete", event);

			                              SmsManager.getSmsManagerForSubscriptionId(sims.get(0)).sendTextMessage(receiverAddress, null, msg, sentPI, deliveredPI);
			                              }
			                          });


			                  alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			                  alertDialog.setOnCancelListener(
			                          new DialogInterface.OnCancelListener() {
			                              public void onCancel(DialogInterface dialog) {
						        			// Cancel reports success false with slot 0 and still
						        			// includes the code, even though no SMS was sent.
						        			KrollDict event = createEventObject(false, 0, message);
									        TiApplication.getInstance().fireAppEvent("verifyOnComplete", event);
			                              }
			                          });
			                  alertDialog.show();
				      
	            }else{

				    
						        			// With exactly one active SIM, slot 0 is reported and
						        			// sims.get(0) is used, with no dialog.
						        			KrollDict event = createEventObject(true, 0, message);
									        TiApplication.getInstance().fireAppEvent("verifyOnComplete", event);

			                              SmsManager.getSmsManagerForSubscriptionId(sims.get(0)).sendTextMessage(receiverAddress, null, msg, sentPI, deliveredPI);

	             }
			  

			} else {

						        			KrollDict event = createEventObject(true, 0, message);
									        TiApplication.getInstance().fireAppEvent("verifyOnComplete", event);

			     SmsManager.getDefault().sendTextMessage(receiverAddress, null, msg, sentPI, deliveredPI);

			}

			
	}

	@Kroll.method
	public String getDeviceID() {
		Activity currentActivity = TiApplication.getInstance().getCurrentActivity();

        // Returns Settings.Secure.ANDROID_ID for the current activity's content resolver.
        return Settings.Secure.getString(currentActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
       
	}


	

	/**
	 * Returns true when mock locations appear enabled. Any exception leaves the result at false.
	 */
	@Kroll.method
	public boolean isGPSFromMockLoction() {
	 	Context context = TiApplication.getInstance().getCurrentActivity().getBaseContext();
	    boolean isMockLocation = false;
	    try
	    {
	        //if marshmallow
	        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
	        {
	            AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
	            // On Marshmallow and later, checks whether the mock-location app op is
	            // MODE_ALLOWED for this app's own uid and package name.
	            isMockLocation = (opsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION, android.os.Process.myUid(), context.getPackageName())==AppOpsManager.MODE_ALLOWED);
	        }
	        else
	        {
	            // Before Marshmallow, reads the global "mock_location" setting: any value other
	            // than "0" counts as enabled. A null setting throws here and ends in the catch
	            // below.
	            isMockLocation = !android.provider.Settings.Secure.getString(context.getContentResolver(), "mock_location").equals("0");
	        }
	    }
	    catch (Exception e)
	    {
	          // isMockLocation is only assigned after the check finishes, so an exception thrown
	          // inside either branch leaves it false.
	          return isMockLocation; 
	    }

	    return isMockLocation;
	}

	/**
	 * Reports true when RootTools finds root available, or when isRunningOnEmulator flags the
	 * device. An emulator is treated the same as a rooted device.
	 */
	@Kroll.method
	public boolean isRooted() {

        if(RootTools.isRootAvailable()) return true;

        if(isRunningOnEmulator(TiApplication.getInstance().getCurrentActivity().getBaseContext()))
        	return true;

        return false;
    }

     /**
      * Returns whatever RootTools.isAccessGiven reports for obtaining root access. No dialog or
      * event of this module is involved.
      */
     @Kroll.method
     public boolean requestAccess() {
        if(RootTools.isAccessGiven()) return true;

        return false;
    }

    /**
     * Flags an emulator when any one of three signals is present. A real device without a
     * Bluetooth adapter, or one whose adapter reports a null address, is also flagged.
     */
    public boolean isRunningOnEmulator( Context context )
	{
	   // an emulator reports no Bluetooth address
	   final boolean noBluetoothAddress = BluetoothAdapter.getDefaultAdapter() == null || BluetoothAdapter.getDefaultAdapter().getAddress() == null;

	   final TelephonyManager  telephonyManager  = (TelephonyManager)context.getSystemService( Context.TELEPHONY_SERVICE );

	   // The constant string is the receiver of equals, so a null device ID simply yields false
	   // instead of throwing.
	   final boolean zeroDeviceId = "000000000000000".equals( telephonyManager.getDeviceId() );

	   // Android SDK emulator model names
	   final boolean emulatorModel = android.os.Build.MODEL.contains( "google_sdk" )
	           || android.os.Build.MODEL.contains( "Emulator" )
	           || android.os.Build.MODEL.contains( "Android SDK" );

	   // Any single signal is enough. For example, a model name containing "Android SDK" returns
	   // true even with a valid device ID and Bluetooth address.
	   return zeroDeviceId || emulatorModel || noBluetoothAddress;
	}

	@Kroll.method
	public String getSimSerialNumber() {
	   TelephonyManager telephonyManager = (TelephonyManager) TiApplication.getInstance().getCurrentActivity().getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
	   // Returns the TelephonyManager SIM serial directly; it may be null.
	   return telephonyManager.getSimSerialNumber();
	}



/**
 * Builds the getCurrentLocationComplete payload. When success is false, lat and lon are 0 and
 * message explains why.
 */
public KrollDict createLocationObject(boolean success, String message, double lat, double lon, boolean isMockLocation) {
        KrollDict event = new KrollDict();

        // Add event variables
        event.put("success", success);
        event.put("message", message);
        event.put("lat", lat);
        event.put("lon", lon);
        event.put("isMockLocation", isMockLocation);

        return event;
    }

	/**
	 * Creates a fresh GeoLocation and stores it in the static geo. It reads once if GPS is
	 * enabled, stops updates, then fires getCurrentLocationComplete synchronously.
	 */
	@Kroll.method
	public void getGPSLocation(){
		KrollDict location = null;

		Context context = TiApplication.getInstance().getCurrentActivity().getBaseContext();
		geo = new GeoLocation(context);

    	if(geo.isGPSEnabled){
    		geo.getGPSLocation();
    		location = createLocationObject(true, "", geo.getLatitude(), geo.getLongitude(), geo.isMockLocation);
        }else{
    		// A disabled provider still fires the event, with coordinates 0, 0 and the mock flag
    		// read from the new instance.
    		location = createLocationObject(false, "GPS Location Disabled", 0, 0, geo.isMockLocation);
        }

        // Updates are stopped before the event fires, so no listener stays active after a one-shot
        // read.
        geo.stopUsingGPS();
        TiApplication.getInstance().fireAppEvent("getCurrentLocationComplete", location);
	}

	/**
	 * Same flow as getGPSLocation, but gated on isNetworkEnabled and reading through the network
	 * provider. It uses the same event name, so listeners cannot tell the two apart by event.
	 */
	@Kroll.method
	public void getNetworkLocation(){
		KrollDict location = null;

		Context context = TiApplication.getInstance().getCurrentActivity().getBaseContext();
		geo = new GeoLocation(context);

    	if(geo.isNetworkEnabled){
    		geo.getNetworkLocation();
    		location = createLocationObject(true, "", geo.getLatitude(), geo.getLongitude(), geo.isMockLocation);
        }else{
    		location = createLocationObject(false, "Network Location Disabled", 0, 0, geo.isMockLocation);
        }

        geo.stopUsingGPS();

        TiApplication.getInstance().fireAppEvent("getCurrentLocationComplete", location);
	}




	/**
	 * Replaces geo with a new GeoLocation and calls getLocation on it without stopping it.
	 * stopLocation is what stops this instance.
	 */
	@Kroll.method
	public void getLocation(){
		Context context = TiApplication.getInstance().getCurrentActivity().getBaseContext();

		geo = new GeoLocation(context);

		Log.e("GET LOCATION", "START");

		geo.getLocation();
	}

	/**
	 * Lazily creates geo only if no location method has run yet. Otherwise it reads the flag from
	 * the instance created by the most recent location call.
	 */
	@Kroll.method
	public Boolean isGPSEnable(){
		if(geo == null){
			geo = new GeoLocation(TiApplication.getInstance().getCurrentActivity().getBaseContext());
		}
		return geo.isGPSEnabled;
	}

	@Kroll.method
	public Boolean isNetworkEnable(){
		if(geo == null){
			geo = new GeoLocation(TiApplication.getInstance().getCurrentActivity().getBaseContext());
		}
		return geo.isNetworkEnabled;
	}

	/**
	 * A null geo means no location method has created an instance yet, so there is nothing to
	 * stop.
	 */
	@Kroll.method
	public void stopLocation(){
		if(geo != null){
			geo.stopUsingGPS();
		}


		
	}




	/**
	 * Returns the name of the first account of any type, not only e-mail accounts, or null when
	 * the device lists no accounts.
	 */
	@Kroll.method
	public  String getAccountMail() {
	    AccountManager manager = (AccountManager) TiApplication.getInstance().getCurrentActivity().getBaseContext().getSystemService(Context.ACCOUNT_SERVICE);
	    Account[] list = manager.getAccounts();

	    String accountMail = null;

	    if(list.length > 0)
	    {
	        accountMail = list[0].name;
	    }


	    return accountMail;
	}


	/**
	 * Joins account names that match Patterns.EMAIL_ADDRESS into one comma-separated string. It
	 * returns an empty string when none match.
	 */
	@Kroll.method
	public String getEmail() {
	    AccountManager accountManager = (AccountManager) TiApplication.getInstance().getCurrentActivity().getBaseContext().getSystemService(Context.ACCOUNT_SERVICE);
	    Account[] list = accountManager.getAccounts();

	    String emailList = "";

	    for (Account account : list) {
	        if(Patterns.EMAIL_ADDRESS.matcher(account.name).matches()){

	            String possibleEmail = account.name;

	            if(!emailList.toLowerCase().contains(possibleEmail.toLowerCase())){

	                emailList += possibleEmail + ",";

	            }
	        }
	    }  


	    // strip the trailing comma, if any address was found
	    return emailList.isEmpty() ? emailList : emailList.substring(0, emailList.length() - 1);
	}

	// method to get the first google email account of the device
	private String getAccount() {
	    AccountManager accountManager = (AccountManager) TiApplication.getInstance().getCurrentActivity().getBaseContext().getSystemService(Context.ACCOUNT_SERVICE);
	    Account[] accounts = accountManager.getAccountsByType("com.google");
	    Account account = accounts.length > 0 ? accounts[0] : null;

	    // if account is null, there is no google account on the device
	    return account == null ? null : account.name;
	}




    /**
   * Check if specified app is installed
   *
   * @return status
   */

    private boolean isAppInstalled(String uri) {
        // The uri argument is passed straight to getPackageInfo as a package name.
        // NameNotFoundException is the only failure mapped to false.
        PackageManager pm = TiApplication.getInstance().getCurrentActivity().getBaseContext().getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }




	public static void onAppCreate(TiApplication app)
	{
		// put module init code that needs to run when the application is created
	}

}
