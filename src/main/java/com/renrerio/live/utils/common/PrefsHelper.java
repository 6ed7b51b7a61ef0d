/*
 * Wraps one named private SharedPreferences file: strings are read from it directly, and every put
 * and remove goes through a single editor created in the constructor and reused afterwards.
 */
package com.renrerio.live.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsHelper(String prefName) {
        this.prefs = PhoneUtil.getAppContext().getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        this.editor = prefs.edit();
        // This apply() has nothing pending to commit; each later write calls apply() itself, so
        // changes take effect one at a time.
        editor.apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return getStringWithDefault(key, null);
    }

    public String getStringWithDefault(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }
}
