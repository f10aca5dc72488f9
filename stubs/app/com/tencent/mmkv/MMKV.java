// Stand-in for Tencent MMKV (its real library is native and does not load on the JVM): each MMKV
// instance keeps its values for real in a SharedPreferences file of the same id.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences {
    private static Context appContext;
    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    /**
     * Unlike MMKV, nothing is stored in the returned directory; values go to SharedPreferences
     * files named mmkv_ plus the id.
     */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (appContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return new MMKV(appContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    /**
     * Always true here, since apply writes in the background; MMKV's encode reports whether its
     * write succeeded.
     */
    public boolean encode(String key, String value) {
        store.edit().putString(key, value).apply();
        return true;
    }

    public boolean encode(String key, boolean value) {
        store.edit().putBoolean(key, value).apply();
        return true;
    }

    public String decodeString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public boolean decodeBool(String key) {
        return store.getBoolean(key, false);
    }

    public boolean containsKey(String key) {
        return store.contains(key);
    }

    @Override public Map<String, ?> getAll() { return store.getAll(); }
    @Override public String getString(String key, String defValue) { return store.getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return store.getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return store.getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return store.getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return store.getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return store.getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return store.contains(key); }
    @Override public Editor edit() { return store.edit(); }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { store.registerOnSharedPreferenceChangeListener(l); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { store.unregisterOnSharedPreferenceChangeListener(l); }
}
