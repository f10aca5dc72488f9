package modules;

import android.content.Context;

import app.bralaro.com.BobApplication;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextFactory implements Factory<android.content.Context> {
    private final ContextModule module;
    private final Provider<BobApplication> provider;

    public ContextFactory(ContextModule module, Provider<BobApplication> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public android.content.Context get() {
        return Preconditions.checkNotNull(module.provideContext(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ContextFactory create(ContextModule module, Provider<BobApplication> provider) {
        return new ContextFactory(module, provider);
    }
}
