/*
 * Supplies the ApiService binding. It resolves the Context, Gson and PreferencesHelper providers
 * and passes them, in that order, to AppModule.provideApiService. get and provideInstance do the
 * same work, and the factory keeps no instance, so any reuse depends on the module or the
 * providers.
 */
package app.di;

import android.content.Context;

import com.google.gson.Gson;

import app.bralaro.com.util.PreferencesHelper;
import chat.ApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppServiceFactory implements Factory<ApiService> {
    public final AppModule module;

    public final Provider<Context> contextProvider;

    public final Provider<Gson> gsonProvider;

    /**
     * Typed PreferencesHelper despite the name util, and its value goes in as the last argument of
     * provideApiService.
     */
    public final Provider<PreferencesHelper> utilProvider;

    public AppServiceFactory(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider, Provider<PreferencesHelper> utilProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
        this.utilProvider = utilProvider;
    }

    @Override
    public ApiService get() {
        return proxyProvide(module, contextProvider.get(), gsonProvider.get(), utilProvider.get());
    }

    /**
     * Construction only stores the module and providers, which are first queried when get runs.
     */
    public static AppServiceFactory create(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider, Provider<PreferencesHelper> utilProvider) {
        return new AppServiceFactory(module, contextProvider, gsonProvider, utilProvider);
    }

    public static ApiService provideInstance(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider, Provider<PreferencesHelper> utilProvider) {
        return proxyProvide(module, contextProvider.get(), gsonProvider.get(), utilProvider.get());
    }

    /**
     * A null from provideApiService makes Preconditions.checkNotNull throw NullPointerException
     * carrying the given message.
     */
    public static ApiService proxyProvide(AppModule instance, Context context, Gson gson, PreferencesHelper util) {
        return Preconditions.checkNotNull(instance.provideApiService(context, gson, util), "Cannot return null from a non-@Nullable @Provides method");
    }
}
