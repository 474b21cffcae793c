/*
 * Wraps the Android LocationManager for a Titanium module, with the instance registering itself as
 * the LocationListener. The constructor takes a one-time snapshot of whether the GPS and network
 * providers are enabled. getLocation fires an "onLocationChange" app event with the last known
 * fix, or 0,0 if there is none. It then subscribes to both providers with no time or distance
 * threshold, so each later fix fires another event through onLocationChanged. When either provider
 * is off, it fires "onLocationError" instead. The provider getters cache a fix in the location,
 * latitude and longitude fields, and stopUsingGPS ends every subscription this listener holds.
 */
package ti.norritor.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.TiApplication;

public class GeoLocation implements LocationListener
{

  private final Context mContext;

  // flag for GPS status
  public boolean isGPSEnabled = false;

  // flag for network status
  public boolean isNetworkEnabled = false;
  /**
   * Set from whichever fix was read most recently, and sent with every event.
   */
  public boolean isMockLocation = false;

  // flag for whether a location can be obtained
  boolean canGetLocation = false;

  /**
   * Shared cache filled only by getNetworkLocation and getGPSLocation. onLocationChanged never
   * writes it.
   */
  Location location; // location
  double latitude;   // latitude
  double longitude;  // longitude

  // The minimum distance to change Updates in meters
  private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;

  // The minimum time between updates in milliseconds
  private static final long MIN_TIME_BW_UPDATES = 1000 * 1 * 1;

  /**
   * The null checks further down never fail after construction, because the constructor already
   * dereferences this field.
   */
  protected LocationManager locationManager;  

  public GeoLocation(Context context) {
    this.mContext = context;
    locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    Log.e("GET LOCATION","CALLED");
    // Provider state is read only here. Enabling or disabling a provider later is not seen until a
    // new instance is created.
    isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    canGetLocation = isGPSEnabled || isNetworkEnabled;
  }

  /**
   * Subscribes this listener to network updates (at most every 1000 ms, any distance), then
   * returns the provider's last known fix. When the network flag is false, it returns whatever the
   * cache already held, possibly null. Exceptions such as a SecurityException from a missing
   * permission are printed and swallowed.
   */
  public Location getNetworkLocation() {
    try {
      if (!isNetworkEnabled) {
        // no network provider is enabled
      } else {

        this.locationManager.requestLocationUpdates(
          LocationManager.NETWORK_PROVIDER,
          MIN_TIME_BW_UPDATES,
          MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

        Log.e("Network","Network");

        // First get location from Network Provider
          if (locationManager != null) {
            location = locationManager
            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

          if (location != null) {
              // isFromMockProvider exists from API 18 (JELLY_BEAN_MR2) on. Older releases fall
              // back to the global mock-location setting, where any value other than "0" counts as
              // mock.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                isMockLocation = location.isFromMockProvider();
              } else {
                  isMockLocation = !android.provider.Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
              }
      						
              latitude = location.getLatitude();
              longitude = location.getLongitude();
              Log.e("Network",+latitude+" "+ +longitude);
              
            }
          }


      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    // If the provider had no last known fix, the cache is overwritten with null here.
    return location;
  }

  /**
   * Function to get location from the GPS provider
   * */
  public Location getGPSLocation()
  {
    try {
        if (isGPSEnabled) {
          // GPS is queried only while nothing is cached. For example, after getNetworkLocation
          // stores a fix, this returns that network fix without subscribing to GPS.
          if (location == null) {
            this.locationManager.requestLocationUpdates(
              LocationManager.GPS_PROVIDER,
              MIN_TIME_BW_UPDATES,
              MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

            Log.e("GPS Enabled","GPS Enabled");

            // First get location from GPS Provider
            if (locationManager != null) {
              location = locationManager
              .getLastKnownLocation(LocationManager.GPS_PROVIDER);

              if (location != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                  isMockLocation = location.isFromMockProvider();
                } else {
                    isMockLocation = !android.provider.Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
                }
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                Log.e("GPS",+latitude+" "+ +longitude);
              }
            }
          }
        }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return location;
  }

  /**
   * Stop using GPS listener
   * Calling this function will stop using GPS in your app 
   * */
  public void stopUsingGPS() {
    if(locationManager != null){
      // Removes every subscription of this listener, both GPS and network, including those made by
      // getLocation.
      locationManager.removeUpdates(GeoLocation.this);
    }			
  }

  /**
   * Function to get latitude
   * */
  public double getLatitude() {
    // Refreshes from the cached fix. With no fix cached, it returns the last stored value, which
    // starts at 0.0.
    if(location != null){
      latitude = location.getLatitude();
    }
    return latitude;
  }

  /**
   * Function to get longitude
   * */
  public double getLongitude() {
    if(location != null){
      longitude = location.getLongitude();
    }
    // return longitude
    return longitude;
  }

  /**
   * Function to check GPS/wifi enabled
   * @return boolean
   * */
  public boolean canGetLocation() {
    // Reflects the constructor snapshot: true when at least one provider was enabled then.
    return this.canGetLocation;
  }

  /**
   * Function to show settings alert dialog
   * On pressing Settings button will launch Settings Options
   * */
  public void showSettingsAlert(){
    // The dialog and the settings intent both use the stored context, so it must be one that can
    // show dialogs and start activities.
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

    // Setting Dialog Title
    alertDialog.setTitle("GPS is settings");

    // Setting Dialog Message
    alertDialog
      .setMessage("GPS is not enabled. Do you want to go to settings menu?");

    // On pressing Settings button
    alertDialog.setPositiveButton("Settings",
      new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          Intent intent = new Intent(
            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          mContext.startActivity(intent);
        }
      });

    // On pressing cancel button
    alertDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
      }
    });

    // Showing Alert Message
    alertDialog.show();
  }

  public void getLocation() {
    // Both providers must be enabled. One alone takes the error branch, even though canGetLocation
    // would report true.
    if (isGPSEnabled && isNetworkEnabled) {
      Log.e("GET LOCATION","LOCATION ENABLE");
      Criteria criteria = new Criteria();
      criteria.setAccuracy(Criteria.ACCURACY_FINE);
      criteria.setPowerRequirement(Criteria.POWER_LOW);
      criteria.setAltitudeRequired(false);
      criteria.setBearingRequired(false);
      // enabledOnly is true, so the choice is limited to enabled providers, matched against fine
      // accuracy at low power.
      String strLocationProvider = this.locationManager.getBestProvider(criteria, true);
      Location lastKnownLocation = locationManager.getLastKnownLocation(strLocationProvider);
      if(lastKnownLocation != null)
      {
        Log.e("GET LOCATION","OLD LOCATION EXISTS");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
          isMockLocation = lastKnownLocation.isFromMockProvider();
        } else {
            isMockLocation = !android.provider.Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
        }
        KrollDict location = new KrollDict();
        location.put("success",true);
        location.put("error","");
        location.put("lat",lastKnownLocation.getLatitude());
        location.put("lon",lastKnownLocation.getLongitude());
        location.put("isMockLocation",isMockLocation);
        TiApplication.getInstance().fireAppEvent("onLocationChange",location);
      } else {
        Log.e("GET LOCATION","OLD LOCATION NOT EXISTS");
        KrollDict location = new KrollDict();
        location.put("success",true);
        location.put("error","");
        // With no previous fix, success is still true but the coordinates are 0,0, and
        // isMockLocation keeps its previous value.
        location.put("lat",0);
        location.put("lon",0);
        location.put("isMockLocation",isMockLocation);
        TiApplication.getInstance().fireAppEvent("onLocationChange",location);
      }

      // Zero time and zero distance mean every fix from either provider is delivered. This
      // continues until stopUsingGPS removes the listener.
      this.locationManager.requestLocationUpdates(
        LocationManager.GPS_PROVIDER,
        0L,
        0.0F, this);

      locationManager.requestLocationUpdates(
        LocationManager.NETWORK_PROVIDER,
        0L,
        0.0F, this);

    } else {
      Log.e("GET LOCATION","LOCATION DISBLE");
      // The shared RlibModule.COMPLETE flag is set only on this path, not when a location is
      // reported.
      RlibModule.COMPLETE = true;
      KrollDict location = new KrollDict();
      location.put("success",false);
      location.put("error","no locatin service");
      TiApplication.getInstance().fireAppEvent("onLocationError",location);
    }
  }

  /**
   * Runs for each fix from any subscribed provider. The cached fields are not updated here, so
   * getLatitude and getLongitude keep returning the older cached values.
   */
  @Override
  public void onLocationChanged(Location location)
  {
    Log.e("GET LOCATION","CHANGE");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      isMockLocation = location.isFromMockProvider();
    } else {
        isMockLocation = !android.provider.Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
    }
    KrollDict newLocation = new KrollDict();
    newLocation.put("success",true);
    newLocation.put("error","");
    newLocation.put("lat",location.getLatitude());
    newLocation.put("lon",location.getLongitude());
    newLocation.put("isMockLocation",isMockLocation);
    TiApplication.getInstance().fireAppEvent("onLocationChange",newLocation);
  }

  /**
   * Provider changes are ignored, so the enabled flags and canGetLocation keep their constructor
   * values.
   */
  @Override
  public void onProviderDisabled(String provider)
  {
  }

  @Override
  public void onProviderEnabled(String provider)
  {
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras)
  {
  }
}
