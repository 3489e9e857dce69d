/*
 * One instance is created by init from the application context and returned by getPrefsHelper,
 * which gives null until init has run. Reads go through getAll, and writes use apply.
 */
package com.ixrelix.tadreeb.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. getPref returns the stored String or Boolean, or null when the key is
 * not set.
 */
public class SharedPref {

    private static SharedPref prefsHelper;
    private final SharedPreferences preferences;

    private SharedPref(Context context) {
        preferences = context.getSharedPreferences("TadreebPrefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        prefsHelper = new SharedPref(context.getApplicationContext());
    }

    public static SharedPref getPrefsHelper() {
        return prefsHelper;
    }

    public Object getPref(String key) {
        // getAll returns each value with the type it was stored as, so callers cast: a key saved
        // as Boolean comes back as a Boolean.
        return preferences.getAll().get(key);
    }

    public void savePref(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Only Boolean keeps its type. Any other value, numbers included, is stored as its
        // String.valueOf text: 5 becomes "5" and null becomes "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getPref already sees the new value.
        editor.apply();
    }

    public void delete(String key) {
        preferences.edit().remove(key).apply();
    }
}
