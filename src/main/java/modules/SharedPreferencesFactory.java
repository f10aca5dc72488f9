package modules;

import android.content.Context;

import app.bralaro.com.BobApplication;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<android.content.SharedPreferences> {
    private final ContextModule module;
    private final Provider<Context> provider;

    public SharedPreferencesFactory(ContextModule module, Provider<Context> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public android.content.SharedPreferences get() {
        return Preconditions.checkNotNull(module.provideSharedPreferences(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SharedPreferencesFactory create(ContextModule module, Provider<Context> provider) {
        return new SharedPreferencesFactory(module, provider);
    }
}
