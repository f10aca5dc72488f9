package modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import app.bralaro.com.BobApplication;

/** Provides the application context and the stores built on it. */
public class ContextModule {
    /** The SharedPreferences file PreferencesHelper migrates from. */
    public static final String PREFS_NAME = "DrWorld";

    public Context provideContext(BobApplication application) {
        return application;
    }

    public SharedPreferences provideSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public MMKV provideMmkv(Context context) {
        return MMKV.defaultMMKV();
    }
}
