/*
 * Supplies PreferencesHelper objects for dependency injection from three providers. Both get and
 * the static newInstance take one SharedPreferences, one MMKV and one Gson from their providers,
 * in that order. They pass them to a new PreferencesHelper, so each get returns a fresh helper.
 * create only wraps the providers in a factory.
 */
package app.bralaro.com.util;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * @Description: PreferencesHelper 的工厂.
 */
public final class LocalStoreFactory implements Factory<PreferencesHelper> {
  public final Provider<SharedPreferences> sharedPreferencesProvider;

  public final Provider<MMKV> mmkvProvider;

  public final Provider<Gson> gsonProvider;

  public LocalStoreFactory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<MMKV> mmkvProvider, Provider<Gson> gsonProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.mmkvProvider = mmkvProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PreferencesHelper get() {
    return newInstance(sharedPreferencesProvider, mmkvProvider, gsonProvider);
  }

  public static LocalStoreFactory create(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<MMKV> mmkvProvider, Provider<Gson> gsonProvider) {
    return new LocalStoreFactory(sharedPreferencesProvider, mmkvProvider, gsonProvider);
  }

  public static PreferencesHelper newInstance(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<MMKV> mmkvProvider, Provider<Gson> gsonProvider) {
    // Each provider's get runs here, when a helper is built, not when the factory is created.
    return new PreferencesHelper(sharedPreferencesProvider.get(), mmkvProvider.get(), gsonProvider.get());
  }
}
