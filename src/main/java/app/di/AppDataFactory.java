/*
 * Supplies the DataCache binding. get and provideInstance resolve the Context and Gson providers
 * on every call and pass the values to AppModule.provideDataCache, whose result must not be null.
 */
package app.di;

import android.content.Context;

import com.google.gson.Gson;

import chat.DataCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDataFactory implements Factory<DataCache> {
    public final AppModule module;

    public final Provider<Context> contextProvider;

    public final Provider<Gson> gsonProvider;

    public AppDataFactory(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public DataCache get() {
        return proxyProvide(module, contextProvider.get(), gsonProvider.get());
    }

    /**
     * create only stores the module and providers, and nothing is resolved until get is called.
     */
    public static AppDataFactory create(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        return new AppDataFactory(module, contextProvider, gsonProvider);
    }

    public static DataCache provideInstance(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        return proxyProvide(module, contextProvider.get(), gsonProvider.get());
    }

    /**
     * If the module method returns null, Preconditions.checkNotNull throws NullPointerException
     * with this message, so a null never reaches an injection site.
     */
    public static DataCache proxyProvide(AppModule instance, Context context, Gson gson) {
        return Preconditions.checkNotNull(instance.provideDataCache(context, gson), "Cannot return null from a non-@Nullable @Provides method");
    }
}
