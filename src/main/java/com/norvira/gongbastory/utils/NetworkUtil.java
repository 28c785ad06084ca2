/*
 * Static helpers that query ConnectivityManager and TelephonyManager about the current connection.
 * They report whether any network or the active one is up, whether the active link is wifi or a
 * non-roaming UMTS mobile link, and a numeric type code. They also open system settings and read
 * the telephony device id. Each call fetches the services from the given Context again, so no
 * state is kept between calls. isNetworkRoaming is an instance method, unlike the others.
 */
package com.norvira.gongbastory.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.norvira.gongbastory.GongBaStoryApp;

public class NetworkUtil {

	public static boolean checkingNetStatus(Context context) {
		final ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networInfo = conManager.getActiveNetworkInfo();

		// isAvailable is checked rather than isConnected, so an active network that is available
		// but still connecting also returns true.
		return networInfo != null && networInfo.isAvailable();
	}

	public static void openNetSet() {
		Intent ni = new Intent(Settings.ACTION_SETTINGS);
		ni.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The activity is started from the application instance rather than an activity, so
		// FLAG_ACTIVITY_NEW_TASK is required to give it a task.
		GongBaStoryApp.getInstance().startActivity(ni);
	}

	public static boolean checkGprsNetwork(Context context) {
		boolean isConnected = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		TelephonyManager mTelephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		int netType = info.getType();
		int netSubtype = info.getSubtype();
		// Only the UMTS subtype counts. An active LTE or EDGE mobile link returns false, and so
		// does UMTS while roaming.
		if (netType == ConnectivityManager.TYPE_MOBILE
				&& netSubtype == TelephonyManager.NETWORK_TYPE_UMTS
				&& !mTelephony.isNetworkRoaming()) {
			isConnected = info.isConnected();
		} else {
			isConnected = false;
		}
		return isConnected;
	}

	// Returns 2 when mobile data is up, 1 when only wifi is up, 0 otherwise.
	public static int checkNetType(Context context) {

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A device without that radio, such as a wifi-only tablet, has no info for it.
		State state_3G = mobile == null ? null : mobile.getState();
		State state_wifi = wifi == null ? null : wifi.getState();
		int type = 0;
		// Mobile is tested first, so 2 is returned when both mobile and wifi are up. A CONNECTING
		// state counts the same as CONNECTED.
		if (state_3G == NetworkInfo.State.CONNECTED
				|| state_3G == NetworkInfo.State.CONNECTING) {
			type = 2;

		} else if (state_wifi == NetworkInfo.State.CONNECTED
				|| state_wifi == NetworkInfo.State.CONNECTING) {
			type = 1;

		}
		return type;

	}

	public static boolean checkWifiNetwork(Context context) {
		boolean isConnected = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		int netType = info.getType();
		int netSubtype = info.getSubtype();
		// Any wifi link that is not the active network returns false, because only the active
		// network is inspected.
		if (netType == ConnectivityManager.TYPE_WIFI) {
			isConnected = info.isConnected();
		} else {
			isConnected = false;
		}
		return isConnected;
	}

	public static boolean isNetworkAvailable(final Context context) {
		boolean bisConnFlag = false;
		final ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conManager != null) {
			// Every network is scanned, not only the active one. The loop stops at the first
			// CONNECTED entry, and a null array leaves the result false.
			final NetworkInfo network[] = conManager.getAllNetworkInfo();
			if (network != null) {
				for (int i = 0; i < network.length; i++) {
					if (network[i].getState() == NetworkInfo.State.CONNECTED) {
						bisConnFlag = true;
						break;
					}
				}
			}
		}
		return bisConnFlag;
	}

	public static String getImeiId(final Context context) {
		final TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// No permission check is made here, and the id comes straight from the telephony service.
		return telephonyManager.getDeviceId();
	}

	public boolean isNetworkRoaming(final Context context) {
		boolean isRoaming = false;
		final ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conManager != null) {
			final NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
			final boolean isMobile = networkInfo != null
					&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
			final TelephonyManager mTm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Roaming is reported only when the active network is mobile. A device using wifi
			// while its radio roams returns false.
			isRoaming = isMobile && mTm.isNetworkRoaming();
		}
		return isRoaming;
	}
}
