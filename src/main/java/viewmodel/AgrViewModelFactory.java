package viewmodel;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;
import app.bralaro.com.ui.agr.AgrViewModel;
import app.bralaro.com.util.PreferencesHelper;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class AgrViewModelFactory implements Factory<AgrViewModel> {
    public final Provider<PreferencesHelper> dataSourceProvider;

    public final Provider<BobApplication> applicationProvider;

    public final Provider<ApiRepository> helperProvider;

    public AgrViewModelFactory(Provider<PreferencesHelper> dataSourceProvider,
            Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.applicationProvider = applicationProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public AgrViewModel get() {
        AgrViewModel instance = new AgrViewModel(dataSourceProvider.get());
        BaseViewModelInjector.setBobApplication(instance, applicationProvider.get());
        BaseViewModelInjector.setApiRepository(instance, helperProvider.get());
        return instance;
    }

    public static AgrViewModelFactory create(Provider<PreferencesHelper> dataSourceProvider,
            Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
        return new AgrViewModelFactory(dataSourceProvider, applicationProvider, helperProvider);
    }
}
