/*
 * Reads and writes single values in one private SharedPreferences file named by
 * GlobalConstants.SHARED_PREF_NAME, and every getter and setter opens it through
 * getSharedPreferences.
 */
package com.example.admin.amc.Others;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveSharedPreferences {
    static SharedPreferences getSharedPreferences(Context ctx) {
        return ctx.getSharedPreferences(GlobalConstants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    // get data in SharedPrefrence

    public static String GetPreString(Context ctx, String key, String defaultvalue) {
        // The default is returned when the key is absent.
        return getSharedPreferences(ctx).getString(key, defaultvalue);
    }

    public static Integer GetPreInt(Context ctx, String key, int defaultValue) {
        return getSharedPreferences(ctx).getInt(key, defaultValue);
    }

    public static Boolean GetPreBool(Context ctx, String key, Boolean defaultValue) {
        // getBoolean takes a primitive, so a null defaultValue throws NullPointerException when it
        // is unboxed.
        return getSharedPreferences(ctx).getBoolean(key,defaultValue);
    }


    // save data in sharedprefrences

    public static void SavePrefString(Context ctx, String key_value, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(key_value, value);
        // commit writes to disk synchronously before returning, so each save blocks the calling
        // thread, and its success result is ignored.
        editor.commit();
    }

    public static void SavePrefInt(Context ctx, String key_value, int value) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(key_value, value);
        editor.commit();
    }

    public static void SavePrefBool(Context ctx,String key_value,Boolean value)
    {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        // A null value is unboxed to boolean here and throws NullPointerException.
        editor.putBoolean(key_value,value);
        editor.commit();

    }


}
