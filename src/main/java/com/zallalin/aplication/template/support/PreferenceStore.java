package com.zallalin.aplication.template.support;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preferences, kept in the same file as the CMS's (so the chosen country reaches the CMS query). */
public class PreferenceStore {

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("com.cms.kovacnica", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
