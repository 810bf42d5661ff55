// Stand-in for the adstop SDK's preferences (not served here): a small wrapper that really
// stores through SharedPreferences.
package com.core.adstop;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {
    private final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences("adstop", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
