/*
 * Supplies Gson from AppModule.provideGson with no other dependencies. Each get asks the module
 * again and rejects a null result.
 */
package app.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonProviderFactory implements Factory<Gson> {
    public final AppModule module;

    public GsonProviderFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        return proxyProvide(module);
    }

    public static GsonProviderFactory create(AppModule module) {
        return new GsonProviderFactory(module);
    }

    public static Gson provideInstance(AppModule module) {
        return proxyProvide(module);
    }

    /**
     * Preconditions.checkNotNull turns a null Gson into a NullPointerException carrying this
     * message.
     */
    public static Gson proxyProvide(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
