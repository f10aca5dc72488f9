package repository;

import chat.ApiService;
import chat.DataCache;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiRepositoryFactory implements Factory<ApiRepository> {
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<DataCache> dataCacheProvider;

    public ApiRepositoryFactory(Provider<ApiService> apiServiceProvider, Provider<DataCache> dataCacheProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.dataCacheProvider = dataCacheProvider;
    }

    @Override
    public ApiRepository get() {
        return new ApiRepository(apiServiceProvider.get(), dataCacheProvider.get());
    }

    public static ApiRepositoryFactory create(Provider<ApiService> apiServiceProvider, Provider<DataCache> dataCacheProvider) {
        return new ApiRepositoryFactory(apiServiceProvider, dataCacheProvider);
    }
}
