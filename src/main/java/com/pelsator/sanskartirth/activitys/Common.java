/*
 * Reads and writes string and boolean values in the app's default SharedPreferences, taking a
 * Context each time to look them up. The setters use commit, which writes to storage synchronously
 * before returning.
 */
package com.pelsator.sanskartirth.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Common {

    public static void setPreferenceString(Context _context, String key, String value) {
        android.content.SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value);
        // commit blocks the calling thread until the write finishes; its success result is
        // ignored.
        editor.commit();
    }

    /**
     * Despite the "String" in its name, this stores a boolean under the key.
     */
    public static void setPreferenceStringB(Context _context, String key, boolean value) {
        android.content.SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static String getPreferenceString(Context _context, String key, String defValue) {
        android.content.SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);
        // Returns defValue when the key is absent; if the key holds a boolean stored by
        // setPreferenceStringB, SharedPreferences throws ClassCastException.
        return sharedPreferences.getString(key,defValue);
    }

    /**
     * Boolean counterpart of getPreferenceString; the primitive result is boxed into Boolean.
     */
    public static Boolean getPreferenceStringB(Context _context, String key, boolean defValue) {
        android.content.SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);
        return sharedPreferences.getBoolean(key,defValue);
    }
}
