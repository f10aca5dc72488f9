package modules;

import android.content.Context;

import app.bralaro.com.BobApplication;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MmkvFactory implements Factory<com.tencent.mmkv.MMKV> {
    private final ContextModule module;
    private final Provider<Context> provider;

    public MmkvFactory(ContextModule module, Provider<Context> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public com.tencent.mmkv.MMKV get() {
        return Preconditions.checkNotNull(module.provideMmkv(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static MmkvFactory create(ContextModule module, Provider<Context> provider) {
        return new MmkvFactory(module, provider);
    }
}
