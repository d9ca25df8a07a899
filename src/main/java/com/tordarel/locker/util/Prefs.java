/*
 * Typed getters and setters over one private SharedPreferences file named "locker", so every Prefs
 * instance reads and writes the same store, whatever Context it gets. Getters return the given
 * default for an absent key. Setters commit with apply(), which changes the in-memory values at
 * once and writes to disk in the background.
 */
package com.tordarel.locker.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences("locker", Context.MODE_PRIVATE);
    }

    public int getInteger(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void setInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
