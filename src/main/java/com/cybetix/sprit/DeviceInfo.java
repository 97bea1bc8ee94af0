package com.cybetix.sprit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.List;

/**
 * Process-wide singleton. The public fields hold their defaults until collectDeviceInfo runs, and
 * callers may read them directly.
 */
public class DeviceInfo {
	private static DeviceInfo instance = null;

	public String subscriberId = "123456789";
	public String deviceId = "123456789";
	public String phoneNumber = "10000000000";
	public String simOperator = null;
	public String model;
	public int width;
	public int height;
	public int sdkVersion = 4;
	public float density = 1.0F;
	public String osVersion;
	public String manufacturer;
	public Location location = null;
	
	private DeviceInfo() {

	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static final synchronized DeviceInfo getInstance() {
		if (null == instance) {
			instance = new DeviceInfo();
		}
		return instance;
	}
	
	private Location getLastKnownLocation(Context context) {
		Location location = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			String packageName = context.getPackageName();
			// GET_PERMISSIONS is needed for requestedPermissions to be filled in.
			PackageInfo packageInfo = packageManager.getPackageInfo(
					packageName, PackageManager.GET_PERMISSIONS);
			// If the manifest declares no permissions, requestedPermissions is null. The resulting
			// exception is caught below and null is returned.
			List<String> permissions = Arrays.asList(packageInfo.requestedPermissions);
			// This checks only that the permission is declared in the manifest, not that it is
			// currently granted. A refusal at lookup time is also caught below.
			if (!permissions.contains("android.permission.ACCESS_FINE_LOCATION"))
				return null;
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			// With true, only enabled providers are considered. The result is null when none
			// match, so no location is read.
			String provider = locationManager.getBestProvider(
					criteria, true);
			if (null != provider) {
				location = locationManager.getLastKnownLocation(provider);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return location;
	}

	public void refresh(Context context) {
		collectDeviceInfo(context);
	}

	public int getWidth() {
		return width;
	}

	/**
	 * A single try covers every step. The first exception stops all later steps, so those fields
	 * keep their earlier or default values.
	 */
	public void collectDeviceInfo(Context context) {
		try {
			String macAddress = null;
			this.model = Build.MODEL;
			if ((null == this.model) || (this.model.length() == 0)) {
				this.model = "unknown";
			}
			// These are pixel sizes from the application context's resources, so they follow the
			// current orientation.
			DisplayMetrics displayMetrics = context.getApplicationContext()
					.getResources().getDisplayMetrics();
			this.width = displayMetrics.widthPixels;
			this.height = displayMetrics.heightPixels;
			this.density = displayMetrics.density;

			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			this.simOperator = telephonyManager.getSimOperator();

			// If the IMEI is empty, the Wi-Fi MAC is tried. If both are empty, deviceId keeps its
			// previous value.
			String imei = telephonyManager.getDeviceId();
			if ((imei != null) && (imei.length() > 0)) {
				this.deviceId = imei.toLowerCase();
			} else {
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifi.getConnectionInfo();
				macAddress = wifiInfo.getMacAddress();
				if ((null != macAddress) && (macAddress.length() > 0)) {
					this.deviceId = macAddress.toLowerCase();
					int index = this.deviceId.indexOf("_");
					if (index >= 0)
						this.deviceId = this.deviceId.replace("_", "1");
				}

			}

			String subscriberId = telephonyManager.getSubscriberId();
			// An empty or null subscriber ID keeps the previous value. A null line number, by
			// contrast, is stored as is.
			if ((null != subscriberId) && (subscriberId.length() > 0)) {
				this.subscriberId = subscriberId.toLowerCase();
			}

			TelephonyManager phone = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			this.phoneNumber = phone.getLine1Number();

			this.sdkVersion = Build.VERSION.SDK_INT;

			String strReleaseVersion = Build.VERSION.RELEASE;
			if ((strReleaseVersion == null)
					|| (strReleaseVersion.length() == 0)) {
				strReleaseVersion = "100.100";
			}
			String prefix = "Android ";
			byte[] arrayOfByte = strReleaseVersion.getBytes();
			for (int i = 0 ;
					i< arrayOfByte.length;
					i++) {
				// A release string containing any byte that fails this test is replaced whole by
				// the fallback, not filtered.
				if (
						((arrayOfByte[i]>=48) && (arrayOfByte[i]<=57)) ||
						((arrayOfByte[i]>=97) && (arrayOfByte[i]<=122)) ||
						((arrayOfByte[i]>=65) && (arrayOfByte[i]<=90))||
						(arrayOfByte[i]==46)|| 
						(arrayOfByte[i]==95) || 
						(arrayOfByte[i]==45))
						continue;
				
				strReleaseVersion = "100.100";
				break;
			}
			this.osVersion = (prefix + strReleaseVersion);
			this.manufacturer = Build.MANUFACTURER;

			this.location = getLastKnownLocation(context);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Connected-but-unknown types and no active network both give 2.
	 */
	public int getNetworkType(Context context)  {
		// 0 = wifi, 1 = mobile, 2 = not connected or other
		int netType = 2;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if ((info != null) && (info.isConnected())){
			switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				netType = 0;
				break;
			case ConnectivityManager.TYPE_MOBILE:
				netType = 1;
				break;
			default:
				netType = 2;
				break;
			}
		}
		return netType;
	}
}
