/*
 * Reports whether the device appears to have a data connection by checking Wi-Fi, then mobile
 * data, then WiMAX, and holds two static fields that are shared across the whole process.
 */
package com.example.admin.amc.Others;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class Common {

    public static Bitmap bitmap;
    public static boolean flag;

    public static boolean isNetworkAvailable(Context contx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) contx.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo can return null for a network type the device lacks, so the null test
            // must come before getState.
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                    && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                return true;
            } else {
                TelephonyManager tm = (TelephonyManager) contx.getSystemService(Context.TELEPHONY_SERVICE);
                // A mobile data connection that is still being set up counts as available.
                if (tm.getDataState() == TelephonyManager.DATA_CONNECTED
                        || tm.getDataState() == TelephonyManager.DATA_CONNECTING) {
                    return true;
                } else if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO
                        && cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX) != null
                        && cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX).getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                } else {
                    return false;
                }
            }

        } catch (Exception e) {
            // Any exception, such as a missing system service, makes the method report true, so
            // callers treat the device as online.
            return true;
        }
    }



}
