/*
 * Produces a device identifier, preferring the telephony device id and falling back to the
 * "gsm.serial" system property, which is read through reflection. The wifi and telephony managers
 * are fetched on first use, kept in static fields and reused by later calls. When READ_PHONE_STATE
 * is not granted, a fixed string is returned before any manager or property is touched.
 */
package com.norvira.gongbastory.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class DeviceUtil {

    private static WifiManager wifiMgr;
    private static TelephonyManager telMgr;

    private static Method systemProperties_get = null;

    public static String getDeviceId(Context context) {
        String deviceId;
        int checkPhoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (checkPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            return "MAX00000003";
        }
        initManager(context);
        if (telMgr != null) {
            deviceId = telMgr.getDeviceId();
            if (isValid(deviceId)) {
                return deviceId;
            }
        }
        // Reached only when there is no telephony manager or its id is blank. The result is null
        // if the serial is also null, empty or whitespace.
        String sn = getSN();
        if (isValid(sn)) {
            deviceId = sn;
        } else {
            deviceId = null;
        }
        return deviceId;
    }

    private static void initManager(Context context) {
        if (wifiMgr == null) {
            Object wifiMgrObj = context.getSystemService(Context.WIFI_SERVICE);
            if (wifiMgrObj != null) {
                wifiMgr = (WifiManager) wifiMgrObj;
            }
        }
        if (telMgr == null) {
            Object telMgrObj = context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telMgrObj != null) {
                telMgr = (TelephonyManager) telMgrObj;
            }
        }
    }

    private static boolean isValid(String id) {
        // Whitespace-only ids such as "  " count as invalid, the same as null.
        return id != null && !id.trim().equals("");
    }

    private static String getSN() {
        return getAndroidOsSystemProperties("gsm.serial");
    }


    private static String getAndroidOsSystemProperties(String key) {
        String ret;
        try {
            Class SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            systemProperties_get =SystemPropertiesClass.getMethod("get",String.class);
            // A property that is not set comes back as "", which isValid rejects. Any reflection
            // failure instead yields null.
            if ((ret = (String)systemProperties_get.invoke(null,new Object[]{key}))==null){
                ret = "";
            }

        }catch (Exception e){
            ret = null;
            e.printStackTrace();

        }
        return ret;
    }

}
