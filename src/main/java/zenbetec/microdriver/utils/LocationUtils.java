/*
 * Keeps the device's latest network-provider position and its reverse-geocoded province, city and
 * address in a lazily created singleton. Constructing the instance registers a listener with the
 * system LocationManager. Each fix updates latitude and longitude, then asks Geocoder for one
 * address and copies its fields. The getters return whatever the last fix produced, so before the
 * first fix the coordinates read 0.0 and the names read null. Each geocoded address also refreshes
 * the push tags through PushUtils.
 */
package zenbetec.microdriver.utils;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import zenbetec.microdriver.app.MicroDriverApplication;

public class LocationUtils{
	/**
	 * 纬度
	 */
	private  double lat;
	/**
	 * 经度
	 */
	private  double lon;
	private  String address;
	private  String cityName;
	private  String provinceName;
	/**
	 * 被用于用户当前的城市
	 */
	private  String orderCityName;
	private static LocationUtils uniqueInstance ;
	public  String getProvinceName() {
		return provinceName;
	}
	public  String getAddress() {
		return address;
	}
	public  String getOrderCityName() {
		return orderCityName;
	}
	public   void setOrderCityName(String orderCityName) {
		this.orderCityName = orderCityName;
	}
	public  String getCityName() {
		return cityName;
	}
	public  double getLat() {
		return lat;
	}
	public  double getLon() {
		return lon;
	}
	
	/**
	 * The first call starts location updates as a side effect of construction.
	 */
	public static LocationUtils getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new LocationUtils();
		}
		return uniqueInstance;
	}
	private class NetworkLocationListener implements LocationListener{
		@Override
		public void onLocationChanged(Location location) {
			Utils.printDebugInfo("loc", "纬度:"+location.getLatitude()+"||经度:"+location.getLongitude());
			lat = location.getLatitude();
			lon = location.getLongitude();
			Geocoder gc=new Geocoder(MicroDriverApplication.getAppContext(), Locale.getDefault());
			List<Address> locationList= null;
			try {
				// Geocoder does a blocking lookup for at most one result. On IOException the trace
				// is printed and the names keep their previous values, while lat and lon already
				// hold the new fix.
				locationList = gc.getFromLocation(lat, lon, 1);
				// null when no address is found or no geocoder backend is available
				if (locationList == null) {
					return;
				}
				for (Address addr : locationList) {
					cityName = addr.getLocality();
					provinceName = addr.getAdminArea();
					// orderCityName is reset to the detected city on every geocoded fix,
					// overwriting any value given through setOrderCityName.
					orderCityName = cityName;
					// This runs after cityName and provinceName are assigned, so updateTags sees
					// the new city and province.
					PushUtils.getInstance().updateTags();
					address = addr.getAdminArea()+addr.getLocality()+addr.getSubLocality()+addr.getFeatureName();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			Utils.printDebugInfo("loc", "onProviderDisabled");
		}

		@Override
		public void onProviderEnabled(String provider) {
			Utils.printDebugInfo("loc", "onProviderEnabled");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Utils.printDebugInfo("loc", "onStatusChanged");
		}
	}
	
	public LocationUtils(){
		Criteria criteria=new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
		criteria.setAltitudeRequired(false);//无海拔要求
		criteria.setBearingRequired(false);//无方位要求
		criteria.setCostAllowed(true);//允许产生资费
		criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗

		// The application context is used, so the listener holds no Activity.
		// requestLocationUpdates with a minimum time and distance of 0 delivers every network fix
		// and needs a Looper on the calling thread.
		LocationManager locationManager = (LocationManager) MicroDriverApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
		LocationListener listener = new NetworkLocationListener();
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0,0, listener);
	}
}
