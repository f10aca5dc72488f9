/*
 * Builds the application's dependency graph with Dagger and injects Android objects from it.
 * Builder.build creates the root component, and its constructor runs initialize, which assigns
 * every provider field in dependency order. inject(BobApplication) then gives the application
 * three dispatching injectors, all built over the same 38-entry map from class to builder
 * provider, along with the cached helpers. When a framework object asks to be injected, the
 * dispatcher looks up the object's class, takes a fresh builder, seeds it with the instance and
 * builds a subcomponent whose inject method writes the shared singletons into that object. The 31
 * activities get a ViewModelFactory, a PreferencesHelper and their own fragment dispatcher, the
 * five fragments get only the ViewModelFactory, and the two push classes get storage and
 * repository handles.
 */
package app.injection;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import app.resource.ApplicationMembersInjector;
import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseActivityInjector;
import app.bralaro.com.di.ViewModelFactory;
import app.bralaro.com.pushy.PushReceiver;
import app.bralaro.com.pushy.PushReceiver_MembersInjector;
import app.bralaro.com.pushy.PushyNotificationOpenedHandler;
import app.bralaro.com.pushy.PushyNotificationOpenedHandler_MembersInjector;
import app.bralaro.com.ui.agr.AgrActivity;
import app.bralaro.com.ui.agr.AgrViewModel;
import app.bralaro.com.ui.coin.CoinDetailActivity;
import app.bralaro.com.ui.coin.CoinDetailViewModel;
import app.bralaro.com.ui.coin.CoinDetailViewModel_Factory;
import app.bralaro.com.ui.coin.MembershipActivity;
import app.bralaro.com.ui.coin.MembershipRecordActivity;
import app.bralaro.com.ui.coin.MembershipRecordViewModel;
import app.bralaro.com.ui.coin.MembershipRecordViewModel_Factory;
import app.bralaro.com.ui.coin.MembershipViewModel;
import app.bralaro.com.ui.coin.MembershipViewModel_Factory;
import app.bralaro.com.ui.coin.MyCoinActivity;
import app.bralaro.com.ui.coin.MyCoinViewModel;
import app.bralaro.com.ui.coin.MyCoinViewModel_Factory;
import app.bralaro.com.ui.login.LoginActivity;
import app.bralaro.com.ui.login.LoginCodeActivity;
import app.bralaro.com.ui.login.LoginViewModel;
import app.bralaro.com.ui.login.LoginViewModel_Factory;
import app.bralaro.com.ui.main.HisListActivity;
import app.bralaro.com.ui.main.HisListViewModel;
import app.bralaro.com.ui.main.HisListViewModelFactory;
import app.bralaro.com.ui.main.MainActivity;
import app.bralaro.com.ui.main.MainShellActivity;
import app.bralaro.com.ui.main.MainViewModel;
import app.bralaro.com.ui.main.MainViewModelFactory;
import app.bralaro.com.ui.main.tabs.ConsultFragment;
import app.bralaro.com.ui.main.tabs.ConsultFragmentMembersInjector;
import app.bralaro.com.ui.main.tabs.HomeFragment;
import app.bralaro.com.ui.main.tabs.HomeFragmentMembersInjector;
import app.bralaro.com.ui.main.tabs.HomeViewModel;
import app.bralaro.com.ui.main.tabs.HomeViewModelFactory;
import app.bralaro.com.ui.main.tabs.MineFragment;
import app.bralaro.com.ui.main.tabs.MineFragmentMembersInjector;
import app.bralaro.com.ui.main.tabs.RecordsFragment;
import app.bralaro.com.ui.main.tabs.RecordsFragmentMembersInjector;
import app.bralaro.com.ui.order.ConfirmOrderActivity;
import app.bralaro.com.ui.order.ConfirmOrderViewModel;
import app.bralaro.com.ui.order.ConfirmOrderViewModelFactory;
import app.bralaro.com.ui.personal.EditProfileActivity;
import app.bralaro.com.ui.personal.EditProfileViewModel;
import app.bralaro.com.ui.personal.EditProfileViewModelFactory;
import app.bralaro.com.ui.personal.UserInfoEntryActivity;
import app.bralaro.com.ui.qr.QrActivity;
import app.bralaro.com.ui.search.SearchActivity;
import app.bralaro.com.ui.search.SearchViewModel;
import app.bralaro.com.ui.search.SearchViewModelFactory;
import app.bralaro.com.ui.setting.AboutActivity;
import app.bralaro.com.ui.setting.AboutViewModel;
import app.bralaro.com.ui.setting.AboutViewModelFactory;
import app.bralaro.com.ui.setting.AccountManageActivity;
import app.bralaro.com.ui.setting.CancelAccountActivity;
import app.bralaro.com.ui.setting.ChangePhoneActivity;
import app.bralaro.com.ui.setting.CollectionActivity;
import app.bralaro.com.ui.setting.CollectionDetailActivity;
import app.bralaro.com.ui.setting.CollectionViewModel;
import app.bralaro.com.ui.setting.CollectionViewModelFactory;
import app.bralaro.com.ui.setting.ContactUsActivity;
import app.bralaro.com.ui.setting.FeedbackActivity;
import app.bralaro.com.ui.setting.FeedbackViewModel;
import app.bralaro.com.ui.setting.FeedbackViewModelFactory;
import app.bralaro.com.ui.setting.FontSizeActivity;
import app.bralaro.com.ui.setting.MoreSettingsActivity;
import app.bralaro.com.ui.setting.PersonalCenterActivity;
import app.bralaro.com.ui.setting.PersonalCenterViewModel;
import app.bralaro.com.ui.setting.PersonalCenterViewModelFactory;
import app.bralaro.com.ui.setting.SetProfileActivity;
import app.bralaro.com.ui.setting.ThemeActivity;
import app.bralaro.com.ui.setting.UserPreferencesActivity;
import app.bralaro.com.ui.setting.UserPreferencesViewModel;
import app.bralaro.com.ui.setting.UserPreferencesViewModelFactory;
import app.bralaro.com.ui.setting.VoiceSettingActivity;
import app.bralaro.com.ui.setting.VoiceSettingViewModel;
import app.bralaro.com.ui.setting.VoiceSettingViewModelFactory;
import app.bralaro.com.ui.web.WebViewActivity;
import app.bralaro.com.util.AppLifecycleObserver;
import app.bralaro.com.util.LocalStoreFactory;
import app.bralaro.com.util.PreferencesHelper;
import app.bralaro.com.widget.MembershipUpgradeDialogFragment;
import app.bralaro.com.widget.MembershipUpgradeDialogFragment_MembersInjector;
import app.bralaro.com.widget.MembershipUpgradeViewModel;
import app.bralaro.com.widget.MembershipUpgradeViewModel_Factory;

import app.di.AboutActivityComponent;
import app.di.AccountManageActivityComponent;
import app.di.AgrActivityComponent;
import app.di.AppDataFactory;
import app.di.AppModule;
import app.di.AppServiceFactory;
import app.di.CancelAccountActivityComponent;
import app.di.ChangePhoneActivityComponent;
import app.di.CoinDetailActivityComponent;
import app.di.CollectionActivityComponent;
import app.di.CollectionDetailActivityComponent;
import app.di.ConfirmOrderActivityComponent;
import app.di.ConsultFragmentComponent;
import app.di.ContactUsActivityComponent;
import app.di.EditProfileActivityComponent;
import app.di.FeedbackActivityComponent;
import app.di.FontSizeActivityComponent;
import app.di.GsonProviderFactory;
import app.di.HisListActivityComponent;
import app.di.HomeFragmentComponent;
import app.di.LoginActivityComponent;
import app.di.LoginCodeActivityComponent;
import app.di.MainActivityComponent;
import app.di.MainShellActivityComponent;
import app.di.MembershipActivityComponent;
import app.di.MembershipRecordActivityComponent;
import app.di.MembershipUpgradeDialogFragmentComponent;
import app.di.MineFragmentComponent;
import app.di.MoreSettingsActivityComponent;
import app.di.MyCoinActivityComponent;
import app.di.PersonalCenterActivityComponent;
import app.di.PushReceiverComponent;
import app.di.PushyNotificationOpenedHandlerComponent;
import app.di.QrActivityComponent;
import app.di.RecordsFragmentComponent;
import app.di.SearchActivityComponent;
import app.di.SetProfileActivityComponent;
import app.di.ThemeActivityComponent;
import app.di.UserInfoEntryActivityComponent;
import app.di.UserPreferencesActivityComponent;
import app.di.VoiceSettingActivityComponent;
import app.di.WebViewActivityComponent;

import chat.ApiService;
import chat.DataCache;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import repository.ApiRepository;
import repository.ApiRepositoryFactory;

import modules.ContextFactory;
import modules.ContextModule;
import modules.MmkvFactory;
import modules.SharedPreferencesFactory;
import modules.ViewModelFactoryFactory;

import viewmodel.AgrViewModelFactory;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Root component. Its constructor is private, so builder() is the only way to obtain one. Every
 * field is assigned once in initialize and then only read, both by the root and by the inner
 * subcomponent classes, which are non-static and reach these fields through the enclosing
 * instance.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * The fields from here down to mineFragmentSubcomponentBuilder supply the values of
     * createInjectorMap, one per injectable class. Each get() returns a builder, not a finished
     * subcomponent, so the dispatcher can seed it with the object that is being injected.
     */
    private Provider<PushyNotificationOpenedHandlerComponent.Builder> pushyNotificationOpenedHandlerSubcomponentBuilder;

    private Provider<PushReceiverComponent.Builder> pushReceiverSubcomponentBuilder;

    private Provider<AgrActivityComponent.Builder> agrActivitySubcomponentBuilder;

    private Provider<QrActivityComponent.Builder> qrActivitySubcomponentBuilder;

    private Provider<LoginActivityComponent.Builder> loginActivitySubcomponentBuilder;

    private Provider<LoginCodeActivityComponent.Builder> loginCodeActivitySubcomponentBuilder;

    private Provider<MainActivityComponent.Builder> mainActivitySubcomponentBuilder;

    private Provider<MyCoinActivityComponent.Builder> myCoinActivitySubcomponentBuilder;

    private Provider<ConfirmOrderActivityComponent.Builder> confirmOrderActivitySubcomponentBuilder;

    private Provider<CoinDetailActivityComponent.Builder> coinDetailActivitySubcomponentBuilder;

    private Provider<MembershipActivityComponent.Builder> membershipActivitySubcomponentBuilder;

    private Provider<MembershipRecordActivityComponent.Builder> membershipRecordActivitySubcomponentBuilder;

    private Provider<SetProfileActivityComponent.Builder> setProfileActivitySubcomponentBuilder;

    private Provider<MoreSettingsActivityComponent.Builder> moreSettingsActivitySubcomponentBuilder;

    private Provider<PersonalCenterActivityComponent.Builder> personalCenterActivitySubcomponentBuilder;

    private Provider<AccountManageActivityComponent.Builder> accountManageActivitySubcomponentBuilder;

    private Provider<CancelAccountActivityComponent.Builder> cancelAccountActivitySubcomponentBuilder;

    private Provider<ChangePhoneActivityComponent.Builder> changePhoneActivitySubcomponentBuilder;

    private Provider<ThemeActivityComponent.Builder> themeActivitySubcomponentBuilder;

    private Provider<FontSizeActivityComponent.Builder> fontSizeActivitySubcomponentBuilder;

    private Provider<UserPreferencesActivityComponent.Builder> userPreferencesActivitySubcomponentBuilder;

    private Provider<VoiceSettingActivityComponent.Builder> voiceSettingActivitySubcomponentBuilder;

    private Provider<AboutActivityComponent.Builder> aboutActivitySubcomponentBuilder;

    private Provider<ContactUsActivityComponent.Builder> contactUsActivitySubcomponentBuilder;

    private Provider<FeedbackActivityComponent.Builder> feedbackActivitySubcomponentBuilder;

    private Provider<EditProfileActivityComponent.Builder> editProfileActivitySubcomponentBuilder;

    private Provider<UserInfoEntryActivityComponent.Builder> userInfoEntryActivitySubcomponentBuilder;

    private Provider<SearchActivityComponent.Builder> searchActivitySubcomponentBuilder;

    private Provider<WebViewActivityComponent.Builder> webViewActivitySubcomponentBuilder;

    private Provider<CollectionActivityComponent.Builder> collectionActivitySubcomponentBuilder;

    private Provider<CollectionDetailActivityComponent.Builder> collectionDetailActivitySubcomponentBuilder;

    private Provider<HisListActivityComponent.Builder> hisListActivitySubcomponentBuilder;

    private Provider<MainShellActivityComponent.Builder> mainShellActivitySubcomponentBuilder;

    private Provider<MembershipUpgradeDialogFragmentComponent.Builder> membershipUpgradeDialogFragmentSubcomponentBuilder;

    private Provider<HomeFragmentComponent.Builder> homeFragmentSubcomponentBuilder;

    private Provider<RecordsFragmentComponent.Builder> recordsFragmentSubcomponentBuilder;

    private Provider<ConsultFragmentComponent.Builder> consultFragmentSubcomponentBuilder;

    private Provider<MineFragmentComponent.Builder> mineFragmentSubcomponentBuilder;

    /**
     * Returns exactly the BobApplication given to Builder.application. This object is the root of
     * the singleton chain, and every view model factory also receives it directly.
     */
    private Provider<BobApplication> applicationProvider;

    /**
     * Built once from ContextModule and the application, then cached. SharedPreferences, MMKV, the
     * ApiService, DataCache and the lifecycle observer are all created from this one Context.
     */
    private Provider<Context> contextProvider;

    /**
     * Cached SharedPreferences. Its only consumer in this class is the factory that builds
     * PreferencesHelper.
     */
    private Provider<SharedPreferences> sharedPreferencesProvider;

    /**
     * Cached MMKV instance built from the shared Context. Like SharedPreferences, its only use
     * here is as an input to PreferencesHelper.
     */
    private Provider<MMKV> mmkvProvider;

    /**
     * A single Gson from AppModule, shared by PreferencesHelper, the ApiService and DataCache.
     * Because all three receive the same object, they serialise with one configuration.
     */
    private Provider<Gson> gsonProvider;

    /**
     * Cached PreferencesHelper that combines SharedPreferences, MMKV and Gson. It goes to the
     * application, to all 31 activities, to the push receiver and handler, and to 15 of the 19
     * view model factories.
     */
    private Provider<PreferencesHelper> preferencesHelperProvider;

    /**
     * Cached ApiService from AppServiceFactory, which needs the Context, Gson and
     * PreferencesHelper. For that reason initialize must assign it after
     * preferencesHelperProvider.
     */
    private Provider<ApiService> tokenProvider;

    /**
     * Cached DataCache from AppDataFactory. It is built from the Context and Gson only, so it does
     * not depend on PreferencesHelper.
     */
    private Provider<DataCache> userRepositoryProvider;

    /**
     * Cached ApiRepository that joins the ApiService and the DataCache. All 19 view model
     * factories take it, and so do the application and the push receiver.
     */
    private Provider<ApiRepository> apiRepositoryProvider;

    /**
     * None of the view model factory fields below is wrapped in DoubleCheck. Each get() on one of
     * them therefore builds a new view model, and only the dependencies passed into that view
     * model are shared singletons.
     */
    private MyCoinViewModel_Factory myCoinViewModelFactory;

    private ConfirmOrderViewModelFactory confirmOrderViewModelFactory;

    private CoinDetailViewModel_Factory coinDetailViewModelFactory;

    private MembershipViewModel_Factory membershipViewModelFactory;

    private MembershipRecordViewModel_Factory membershipRecordViewModelFactory;

    private LoginViewModel_Factory loginViewModelFactory;

    private EditProfileViewModelFactory editProfileViewModelFactory;

    private AgrViewModelFactory agrViewModelFactory;

    private SearchViewModelFactory searchViewModelFactory;

    private MainViewModelFactory mainViewModelFactory;

    private FeedbackViewModelFactory feedbackViewModelFactory;

    private CollectionViewModelFactory collectionViewModelFactory;

    private HisListViewModelFactory hisListViewModelFactory;

    private PersonalCenterViewModelFactory personalCenterViewModelFactory;

    private UserPreferencesViewModelFactory userPreferencesViewModelFactory;

    private VoiceSettingViewModelFactory voiceSettingViewModelFactory;

    private MembershipUpgradeViewModel_Factory membershipUpgradeViewModelFactory;

    private AboutViewModelFactory aboutViewModelFactory;

    private HomeViewModelFactory homeViewModelFactory;

    /**
     * Maps each view model class to its factory above. The map is fixed in initialize with 19
     * entries and is read only by the ViewModelFactory.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;

    /**
     * Cached ViewModelFactory built over viewModelMapProvider. The same instance goes to every
     * activity and fragment injected here, so they all resolve view models through one table.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * By the time this constructor runs, Builder.build has already confirmed that the application
     * is set. All wiring finishes here, before any inject method can be reached.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Returns an empty Builder. The caller must pass the application to it before calling build.
     */
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Forwards to injectApplication. The result is discarded because the application object is
     * changed in place.
     */
    @Override
    public void inject(BobApplication application) {
        injectApplication(application);
    }

    /**
     * Creates a new observer on every call, wrapping the cached Context. injectApplication calls
     * this once, so each inject of the application installs one fresh observer.
     */
    private AppLifecycleObserver createAppLifecycleObserver() {
        return new AppLifecycleObserver(contextProvider.get());
    }

    /**
     * Activity dispatcher over a new copy of the 38-entry map. The three other maps are empty, so
     * the class-keyed map is the only place lookups can succeed, and a lookup matches only the
     * object's exact class as listed there.
     */
    private DispatchingAndroidInjector<Activity> createActivityInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                createInjectorMap(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
    }

    /**
     * Receiver dispatcher over the same entries. Among the keys, PushReceiver is the class whose
     * subcomponent a receiver lookup would reach.
     */
    private DispatchingAndroidInjector<BroadcastReceiver> createBroadcastReceiverInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                createInjectorMap(),
                Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
    }

    /**
     * Service dispatcher, again built from a new map. Each dispatcher owns its own map object, but
     * the entries of all three point at the same builder provider fields.
     */
    private DispatchingAndroidInjector<Service> createServiceInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                createInjectorMap(),
                Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
    }

    /**
     * Builds a new map on every call, with a size hint of 38 that matches the number of puts. Each
     * value is cast to a raw Provider so that a builder provider fits the AndroidInjector.Factory
     * value type. The method reads fields set in initialize, so it is valid only after
     * construction; all callers run from inject methods. Adding a class takes a field, an
     * initialize step, a put here and a matching change to 38.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> createInjectorMap() {
        return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(38)
                .put(PushReceiver.class, (Provider) pushReceiverSubcomponentBuilder)
                .put(
                        PushyNotificationOpenedHandler.class,
                        (Provider) pushyNotificationOpenedHandlerSubcomponentBuilder)
                .put(AgrActivity.class, (Provider) agrActivitySubcomponentBuilder)
                .put(QrActivity.class, (Provider) qrActivitySubcomponentBuilder)
                .put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilder)
                .put(LoginCodeActivity.class, (Provider) loginCodeActivitySubcomponentBuilder)
                .put(MainActivity.class, (Provider) mainActivitySubcomponentBuilder)
                .put(MyCoinActivity.class, (Provider) myCoinActivitySubcomponentBuilder)
                .put(ConfirmOrderActivity.class, (Provider) confirmOrderActivitySubcomponentBuilder)
                .put(CoinDetailActivity.class, (Provider) coinDetailActivitySubcomponentBuilder)
                .put(MembershipActivity.class, (Provider) membershipActivitySubcomponentBuilder)
                .put(
                        MembershipRecordActivity.class,
                        (Provider) membershipRecordActivitySubcomponentBuilder)
                .put(SetProfileActivity.class, (Provider) setProfileActivitySubcomponentBuilder)
                .put(
                        MoreSettingsActivity.class,
                        (Provider) moreSettingsActivitySubcomponentBuilder)
                .put(
                        PersonalCenterActivity.class,
                        (Provider) personalCenterActivitySubcomponentBuilder)
                .put(
                        AccountManageActivity.class,
                        (Provider) accountManageActivitySubcomponentBuilder)
                .put(
                        CancelAccountActivity.class,
                        (Provider) cancelAccountActivitySubcomponentBuilder)
                .put(
                        ChangePhoneActivity.class,
                        (Provider) changePhoneActivitySubcomponentBuilder)
                .put(ThemeActivity.class, (Provider) themeActivitySubcomponentBuilder)
                .put(FontSizeActivity.class, (Provider) fontSizeActivitySubcomponentBuilder)
                .put(
                        UserPreferencesActivity.class,
                        (Provider) userPreferencesActivitySubcomponentBuilder)
                .put(
                        VoiceSettingActivity.class,
                        (Provider) voiceSettingActivitySubcomponentBuilder)
                .put(AboutActivity.class, (Provider) aboutActivitySubcomponentBuilder)
                .put(ContactUsActivity.class, (Provider) contactUsActivitySubcomponentBuilder)
                .put(FeedbackActivity.class, (Provider) feedbackActivitySubcomponentBuilder)
                .put(EditProfileActivity.class, (Provider) editProfileActivitySubcomponentBuilder)
                .put(
                        UserInfoEntryActivity.class,
                        (Provider) userInfoEntryActivitySubcomponentBuilder)
                .put(SearchActivity.class, (Provider) searchActivitySubcomponentBuilder)
                .put(WebViewActivity.class, (Provider) webViewActivitySubcomponentBuilder)
                .put(CollectionActivity.class, (Provider) collectionActivitySubcomponentBuilder)
                .put(
                        CollectionDetailActivity.class,
                        (Provider) collectionDetailActivitySubcomponentBuilder)
                .put(HisListActivity.class, (Provider) hisListActivitySubcomponentBuilder)
                .put(MainShellActivity.class, (Provider) mainShellActivitySubcomponentBuilder)
                .put(
                        MembershipUpgradeDialogFragment.class,
                        (Provider) membershipUpgradeDialogFragmentSubcomponentBuilder)
                .put(HomeFragment.class, (Provider) homeFragmentSubcomponentBuilder)
                .put(RecordsFragment.class, (Provider) recordsFragmentSubcomponentBuilder)
                .put(ConsultFragment.class, (Provider) consultFragmentSubcomponentBuilder)
                .put(MineFragment.class, (Provider) mineFragmentSubcomponentBuilder)
                .build();
    }

    /**
     * Order matters here because each factory's create call receives the current value of the
     * fields it depends on. A dependency assigned later would be captured as null and fail only at
     * the first get(). The chain runs from the application to the Context, then to
     * SharedPreferences, MMKV and Gson, then to PreferencesHelper, then to the ApiService and
     * DataCache, then to ApiRepository, the view model factories, the map and finally the
     * ViewModelFactory.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Each builder provider is an anonymous Provider that creates a new inner builder on every
        // get(). The builder holds the seeded instance in a mutable field, so sharing one builder
        // would let a later lookup see an earlier object.
        this.pushReceiverSubcomponentBuilder =
                new Provider<PushReceiverComponent.Builder>() {
                    @Override
                    public PushReceiverComponent.Builder get() {
                        return new PushReceiverSubcomponentBuilder();
                    }
                };

        this.pushyNotificationOpenedHandlerSubcomponentBuilder =
                new Provider<PushyNotificationOpenedHandlerComponent.Builder>() {
                    @Override
                    public PushyNotificationOpenedHandlerComponent.Builder get() {
                        return new PushyNotificationOpenedHandlerSubcomponentBuilder();
                    }
                };

        this.agrActivitySubcomponentBuilder =
                new Provider<AgrActivityComponent.Builder>() {
                    @Override
                    public AgrActivityComponent.Builder get() {
                        return new AgrActivitySubcomponentBuilder();
                    }
                };

        this.qrActivitySubcomponentBuilder =
                new Provider<QrActivityComponent.Builder>() {
                    @Override
                    public QrActivityComponent.Builder get() {
                        return new QrActivitySubcomponentBuilder();
                    }
                };

        this.loginActivitySubcomponentBuilder =
                new Provider<LoginActivityComponent.Builder>() {
                    @Override
                    public LoginActivityComponent.Builder get() {
                        return new LoginActivitySubcomponentBuilder();
                    }
                };

        this.loginCodeActivitySubcomponentBuilder =
                new Provider<LoginCodeActivityComponent.Builder>() {
                    @Override
                    public LoginCodeActivityComponent.Builder get() {
                        return new LoginCodeActivitySubcomponentBuilder();
                    }
                };

        this.mainActivitySubcomponentBuilder =
                new Provider<MainActivityComponent.Builder>() {
                    @Override
                    public MainActivityComponent.Builder get() {
                        return new MainActivitySubcomponentBuilder();
                    }
                };

        this.myCoinActivitySubcomponentBuilder =
                new Provider<MyCoinActivityComponent.Builder>() {
                    @Override
                    public MyCoinActivityComponent.Builder get() {
                        return new MyCoinActivitySubcomponentBuilder();
                    }
                };

        this.confirmOrderActivitySubcomponentBuilder =
                new Provider<ConfirmOrderActivityComponent.Builder>() {
                    @Override
                    public ConfirmOrderActivityComponent.Builder get() {
                        return new ConfirmOrderActivitySubcomponentBuilder();
                    }
                };

        this.coinDetailActivitySubcomponentBuilder =
                new Provider<CoinDetailActivityComponent.Builder>() {
                    @Override
                    public CoinDetailActivityComponent.Builder get() {
                        return new CoinDetailActivitySubcomponentBuilder();
                    }
                };

        this.membershipActivitySubcomponentBuilder =
                new Provider<MembershipActivityComponent.Builder>() {
                    @Override
                    public MembershipActivityComponent.Builder get() {
                        return new MembershipActivitySubcomponentBuilder();
                    }
                };

        this.membershipRecordActivitySubcomponentBuilder =
                new Provider<MembershipRecordActivityComponent.Builder>() {
                    @Override
                    public MembershipRecordActivityComponent.Builder get() {
                        return new MembershipRecordActivitySubcomponentBuilder();
                    }
                };

        this.setProfileActivitySubcomponentBuilder =
                new Provider<SetProfileActivityComponent.Builder>() {
                    @Override
                    public SetProfileActivityComponent.Builder get() {
                        return new SetProfileActivitySubcomponentBuilder();
                    }
                };

        this.moreSettingsActivitySubcomponentBuilder =
                new Provider<MoreSettingsActivityComponent.Builder>() {
                    @Override
                    public MoreSettingsActivityComponent.Builder get() {
                        return new MoreSettingsActivitySubcomponentBuilder();
                    }
                };

        this.personalCenterActivitySubcomponentBuilder =
                new Provider<PersonalCenterActivityComponent.Builder>() {
                    @Override
                    public PersonalCenterActivityComponent.Builder get() {
                        return new PersonalCenterActivitySubcomponentBuilder();
                    }
                };

        this.accountManageActivitySubcomponentBuilder =
                new Provider<AccountManageActivityComponent.Builder>() {
                    @Override
                    public AccountManageActivityComponent.Builder get() {
                        return new AccountManageActivitySubcomponentBuilder();
                    }
                };

        this.cancelAccountActivitySubcomponentBuilder =
                new Provider<CancelAccountActivityComponent.Builder>() {
                    @Override
                    public CancelAccountActivityComponent.Builder get() {
                        return new CancelAccountActivitySubcomponentBuilder();
                    }
                };

        this.changePhoneActivitySubcomponentBuilder =
                new Provider<ChangePhoneActivityComponent.Builder>() {
                    @Override
                    public ChangePhoneActivityComponent.Builder get() {
                        return new ChangePhoneActivitySubcomponentBuilder();
                    }
                };

        this.themeActivitySubcomponentBuilder =
                new Provider<ThemeActivityComponent.Builder>() {
                    @Override
                    public ThemeActivityComponent.Builder get() {
                        return new ThemeActivitySubcomponentBuilder();
                    }
                };

        this.fontSizeActivitySubcomponentBuilder =
                new Provider<FontSizeActivityComponent.Builder>() {
                    @Override
                    public FontSizeActivityComponent.Builder get() {
                        return new FontSizeActivitySubcomponentBuilder();
                    }
                };

        this.userPreferencesActivitySubcomponentBuilder =
                new Provider<UserPreferencesActivityComponent.Builder>() {
                    @Override
                    public UserPreferencesActivityComponent.Builder get() {
                        return new UserPreferencesActivitySubcomponentBuilder();
                    }
                };

        this.voiceSettingActivitySubcomponentBuilder =
                new Provider<VoiceSettingActivityComponent.Builder>() {
                    @Override
                    public VoiceSettingActivityComponent.Builder get() {
                        return new VoiceSettingActivitySubcomponentBuilder();
                    }
                };

        this.aboutActivitySubcomponentBuilder =
                new Provider<AboutActivityComponent.Builder>() {
                    @Override
                    public AboutActivityComponent.Builder get() {
                        return new AboutActivitySubcomponentBuilder();
                    }
                };

        this.contactUsActivitySubcomponentBuilder =
                new Provider<ContactUsActivityComponent.Builder>() {
                    @Override
                    public ContactUsActivityComponent.Builder get() {
                        return new ContactUsActivitySubcomponentBuilder();
                    }
                };

        this.feedbackActivitySubcomponentBuilder =
                new Provider<FeedbackActivityComponent.Builder>() {
                    @Override
                    public FeedbackActivityComponent.Builder get() {
                        return new FeedbackActivitySubcomponentBuilder();
                    }
                };

        this.editProfileActivitySubcomponentBuilder =
                new Provider<EditProfileActivityComponent.Builder>() {
                    @Override
                    public EditProfileActivityComponent.Builder get() {
                        return new EditProfileActivitySubcomponentBuilder();
                    }
                };

        this.userInfoEntryActivitySubcomponentBuilder =
                new Provider<UserInfoEntryActivityComponent.Builder>() {
                    @Override
                    public UserInfoEntryActivityComponent.Builder get() {
                        return new UserInfoEntryActivitySubcomponentBuilder();
                    }
                };

        this.searchActivitySubcomponentBuilder =
                new Provider<SearchActivityComponent.Builder>() {
                    @Override
                    public SearchActivityComponent.Builder get() {
                        return new SearchActivitySubcomponentBuilder();
                    }
                };

        this.webViewActivitySubcomponentBuilder =
                new Provider<WebViewActivityComponent.Builder>() {
                    @Override
                    public WebViewActivityComponent.Builder get() {
                        return new WebViewActivitySubcomponentBuilder();
                    }
                };

        this.collectionActivitySubcomponentBuilder =
                new Provider<CollectionActivityComponent.Builder>() {
                    @Override
                    public CollectionActivityComponent.Builder get() {
                        return new CollectionActivitySubcomponentBuilder();
                    }
                };

        this.collectionDetailActivitySubcomponentBuilder =
                new Provider<CollectionDetailActivityComponent.Builder>() {
                    @Override
                    public CollectionDetailActivityComponent.Builder get() {
                        return new CollectionDetailActivitySubcomponentBuilder();
                    }
                };

        this.hisListActivitySubcomponentBuilder =
                new Provider<HisListActivityComponent.Builder>() {
                    @Override
                    public HisListActivityComponent.Builder get() {
                        return new HisListActivitySubcomponentBuilder();
                    }
                };

        this.mainShellActivitySubcomponentBuilder =
                new Provider<MainShellActivityComponent.Builder>() {
                    @Override
                    public MainShellActivityComponent.Builder get() {
                        return new MainShellActivitySubcomponentBuilder();
                    }
                };

        this.membershipUpgradeDialogFragmentSubcomponentBuilder =
                new Provider<MembershipUpgradeDialogFragmentComponent.Builder>() {
                    @Override
                    public MembershipUpgradeDialogFragmentComponent.Builder get() {
                        return new MembershipUpgradeDialogFragmentSubcomponentBuilder();
                    }
                };

        this.homeFragmentSubcomponentBuilder =
                new Provider<HomeFragmentComponent.Builder>() {
                    @Override
                    public HomeFragmentComponent.Builder get() {
                        return new HomeFragmentSubcomponentBuilder();
                    }
                };

        this.recordsFragmentSubcomponentBuilder =
                new Provider<RecordsFragmentComponent.Builder>() {
                    @Override
                    public RecordsFragmentComponent.Builder get() {
                        return new RecordsFragmentSubcomponentBuilder();
                    }
                };

        this.consultFragmentSubcomponentBuilder =
                new Provider<ConsultFragmentComponent.Builder>() {
                    @Override
                    public ConsultFragmentComponent.Builder get() {
                        return new ConsultFragmentSubcomponentBuilder();
                    }
                };

        this.mineFragmentSubcomponentBuilder =
                new Provider<MineFragmentComponent.Builder>() {
                    @Override
                    public MineFragmentComponent.Builder get() {
                        return new MineFragmentSubcomponentBuilder();
                    }
                };

        // Wraps an object that already exists, so nothing is built lazily here. Builder.build has
        // already rejected a missing application.
        this.applicationProvider = InstanceFactory.create(builder.application);
        // DoubleCheck makes get() build the Context on first use and then return that same object.
        // Every DoubleCheck below behaves the same way, so none of these objects is built during
        // initialize.
        this.contextProvider =
                DoubleCheck.provider(
                        ContextFactory.create(builder.contextModule, applicationProvider));
        // Reads builder.contextModule, which build always fills with a default module if none was
        // set.
        this.sharedPreferencesProvider =
                DoubleCheck.provider(
                        SharedPreferencesFactory.create(builder.contextModule, contextProvider));
        this.mmkvProvider =
                DoubleCheck.provider(MmkvFactory.create(builder.contextModule, contextProvider));
        // Gson needs only the AppModule instance, so its one ordering constraint is to come before
        // PreferencesHelper, the ApiService and DataCache.
        this.gsonProvider =
                DoubleCheck.provider(GsonProviderFactory.create(builder.appModule));
        // LocalStoreFactory produces the PreferencesHelper, and all three of its inputs are
        // assigned above. Moving this statement higher would hand the factory null providers.
        this.preferencesHelperProvider =
                DoubleCheck.provider(
                        LocalStoreFactory.create(
                                sharedPreferencesProvider, mmkvProvider, gsonProvider));
        // The ApiService depends on the PreferencesHelper provider, so this statement cannot move
        // above the previous one.
        this.tokenProvider =
                DoubleCheck.provider(
                        AppServiceFactory.create(
                                builder.appModule, contextProvider, gsonProvider, preferencesHelperProvider));
        // DataCache uses AppModule, the Context and Gson, and nothing that depends on
        // PreferencesHelper.
        this.userRepositoryProvider =
                DoubleCheck.provider(
                        AppDataFactory.create(builder.appModule, contextProvider, gsonProvider));
        // Needs both of the providers above. The repository itself is built only when its first
        // get() call happens.
        this.apiRepositoryProvider =
                DoubleCheck.provider(
                        ApiRepositoryFactory.create(tokenProvider, userRepositoryProvider));
        // Plain factories, one per view model, each holding the shared providers. Four of them,
        // for ConfirmOrder, MembershipUpgrade, About and Home, take only the application and the
        // ApiRepository, with no PreferencesHelper.
        this.myCoinViewModelFactory = MyCoinViewModel_Factory.create(preferencesHelperProvider, applicationProvider, apiRepositoryProvider);
        this.confirmOrderViewModelFactory = ConfirmOrderViewModelFactory.create(applicationProvider, apiRepositoryProvider);
        this.coinDetailViewModelFactory = CoinDetailViewModel_Factory.create(preferencesHelperProvider, applicationProvider, apiRepositoryProvider);
        this.membershipViewModelFactory = MembershipViewModel_Factory.create(preferencesHelperProvider, applicationProvider, apiRepositoryProvider);
        this.membershipRecordViewModelFactory = MembershipRecordViewModel_Factory.create(preferencesHelperProvider, applicationProvider, apiRepositoryProvider);
        this.loginViewModelFactory = LoginViewModel_Factory.create(preferencesHelperProvider, applicationProvider, apiRepositoryProvider);
        this.editProfileViewModelFactory = EditProfileViewModelFactory.create(preferencesHelperProvider, applicationProvider, apiRepositoryProvider);
        this.agrViewModelFactory = AgrViewModelFactory.create(preferencesHelperProvider, applicationProvider, apiRepositoryProvider);
        this.searchViewModelFactory = SearchViewModelFactory.create(preferencesHelperProvider, applicationProvider, apiRepositoryProvider);
        this.mainViewModelFactory = MainViewModelFactory.create(preferencesHelperProvider, applicationProvider, apiRepositoryProvider);
        this.feedbackViewModelFactory = FeedbackViewModelFactory.create(preferencesHelperProvider, applicationProvider, apiRepositoryProvider);
        this.collectionViewModelFactory = CollectionViewModelFactory.create(preferencesHelperProvider, applicationProvider, apiRepositoryProvider);
        this.hisListViewModelFactory = HisListViewModelFactory.create(preferencesHelperProvider, applicationProvider, apiRepositoryProvider);
        this.personalCenterViewModelFactory = PersonalCenterViewModelFactory.create(preferencesHelperProvider, applicationProvider, apiRepositoryProvider);
        this.userPreferencesViewModelFactory = UserPreferencesViewModelFactory.create(preferencesHelperProvider, applicationProvider, apiRepositoryProvider);
        this.voiceSettingViewModelFactory = VoiceSettingViewModelFactory.create(preferencesHelperProvider, applicationProvider, apiRepositoryProvider);
        this.membershipUpgradeViewModelFactory = MembershipUpgradeViewModel_Factory.create(applicationProvider, apiRepositoryProvider);
        this.aboutViewModelFactory = AboutViewModelFactory.create(applicationProvider, apiRepositoryProvider);
        this.homeViewModelFactory = HomeViewModelFactory.create(applicationProvider, apiRepositoryProvider);
        // The raw casts let each typed factory be stored as Provider<ViewModel>. A view model
        // class with no entry here has no provider for the ViewModelFactory to use, and the 19
        // passed to builder matches the puts.
        this.viewModelMapProvider =
                MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(19)
                        .put(MyCoinViewModel.class, (Provider) myCoinViewModelFactory)
                        .put(ConfirmOrderViewModel.class, (Provider) confirmOrderViewModelFactory)
                        .put(CoinDetailViewModel.class, (Provider) coinDetailViewModelFactory)
                        .put(MembershipViewModel.class, (Provider) membershipViewModelFactory)
                        .put(
                                MembershipRecordViewModel.class,
                                (Provider) membershipRecordViewModelFactory)
                        .put(LoginViewModel.class, (Provider) loginViewModelFactory)
                        .put(EditProfileViewModel.class, (Provider) editProfileViewModelFactory)
                        .put(AgrViewModel.class, (Provider) agrViewModelFactory)
                        .put(SearchViewModel.class, (Provider) searchViewModelFactory)
                        .put(MainViewModel.class, (Provider) mainViewModelFactory)
                        .put(FeedbackViewModel.class, (Provider) feedbackViewModelFactory)
                        .put(CollectionViewModel.class, (Provider) collectionViewModelFactory)
                        .put(HisListViewModel.class, (Provider) hisListViewModelFactory)
                        .put(PersonalCenterViewModel.class, (Provider) personalCenterViewModelFactory)
                        .put(UserPreferencesViewModel.class, (Provider) userPreferencesViewModelFactory)
                        .put(VoiceSettingViewModel.class, (Provider) voiceSettingViewModelFactory)
                        .put(MembershipUpgradeViewModel.class, (Provider) membershipUpgradeViewModelFactory)
                        .put(AboutViewModel.class, (Provider) aboutViewModelFactory)
                        .put(HomeViewModel.class, (Provider) homeViewModelFactory)
                        .build();

        // Assigned last because it needs the finished map. DoubleCheck means all injected
        // activities and fragments share one ViewModelFactory.
        this.viewModelFactoryProvider =
                DoubleCheck.provider(
                        ViewModelFactoryFactory.create(viewModelMapProvider));
    }

    /**
     * The three dispatchers are separate new objects that share the builder providers. The
     * preferencesHelper and apiRepository values are the cached singletons, so the application
     * holds the same instances that activities and the push receiver receive later.
     */
    private BobApplication injectApplication(BobApplication instance) {
        ApplicationMembersInjector.setActivityInjector(instance, createActivityInjector());
        ApplicationMembersInjector.setServiceInjector(instance, createServiceInjector());
        ApplicationMembersInjector.setBroadcastReceiverInjector(
                instance, createBroadcastReceiverInjector());
        ApplicationMembersInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
        ApplicationMembersInjector.setAppLifecycleObserver(instance, createAppLifecycleObserver());
        ApplicationMembersInjector.setApiRepository(instance, apiRepositoryProvider.get());
        return instance;
    }

    /**
     * Collects the application. The two modules have no setters, so build always supplies new
     * default ContextModule and AppModule objects.
     */
    public static final class Builder implements AppComponent.Builder {
        private ContextModule contextModule;

        private AppModule appModule;

        private BobApplication application;

        private Builder() {}

        /**
         * checkNotNull throws NullPointerException at once for a null application, before build is
         * ever reached.
         */
        @Override
        public Builder application(BobApplication application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        /**
         * Fills in the default modules first, then requires the application. Without it, build
         * throws IllegalStateException with the message app.bralaro.com.BobApplication must be
         * set.
         */
        @Override
        public AppComponent build() {
            if (contextModule == null) {
                this.contextModule = new ContextModule();
            }
            if (appModule == null) {
                this.appModule = new AppModule();
            }
            if (application == null) {
                throw new IllegalStateException(BobApplication.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }
    }

    /**
     * Keeps the seeded receiver only so that build can check that seedInstance ran. The
     * subcomponent does not keep it, and injection targets the instance passed to inject.
     */
    private final class PushReceiverSubcomponentBuilder extends PushReceiverComponent.Builder {
        private PushReceiver receiver;

        @Override
        public PushReceiverComponent build() {
            if (receiver == null) {
                throw new IllegalStateException(PushReceiver.class.getCanonicalName() + " must be set");
            }
            return new PushReceiverSubcomponentImpl(this);
        }

        /**
         * A null receiver fails here with NullPointerException, so build's own null check is left
         * to catch only a missing seedInstance call.
         */
        @Override
        public void seedInstance(PushReceiver instance) {
            this.receiver = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Has no per-instance state. The constructor ignores its builder because everything injected
     * comes from the root's cached providers.
     */
    private final class PushReceiverSubcomponentImpl implements PushReceiverComponent {
        private PushReceiverSubcomponentImpl(PushReceiverSubcomponentBuilder builder) {}

        @Override
        public void inject(PushReceiver receiver) {
            injectPushReceiver(receiver);
        }

        /**
         * Both values come from DoubleCheck providers, so every PushReceiver injected during the
         * component's life sees the same PreferencesHelper and ApiRepository.
         */
        private PushReceiver injectPushReceiver(PushReceiver instance) {
            PushReceiver_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
            PushReceiver_MembersInjector.injectApiRepository(instance, apiRepositoryProvider.get());
            return instance;
        }
    }

    /**
     * Builder for the notification-opened handler. If seedInstance was never called, build throws
     * IllegalStateException naming app.bralaro.com.pushy.PushyNotificationOpenedHandler.
     */
    private final class PushyNotificationOpenedHandlerSubcomponentBuilder
            extends PushyNotificationOpenedHandlerComponent.Builder {
        private PushyNotificationOpenedHandler handler;

        @Override
        public PushyNotificationOpenedHandlerComponent build() {
            if (handler == null) {
                throw new IllegalStateException(
                        PushyNotificationOpenedHandler.class.getCanonicalName() + " must be set");
            }
            return new PushyNotificationOpenedHandlerSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(PushyNotificationOpenedHandler instance) {
            this.handler = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Unlike the receiver, the handler gets only the PreferencesHelper; no ApiRepository is
     * written into it here.
     */
    private final class PushyNotificationOpenedHandlerSubcomponentImpl
            implements PushyNotificationOpenedHandlerComponent {
        private PushyNotificationOpenedHandlerSubcomponentImpl(
                PushyNotificationOpenedHandlerSubcomponentBuilder builder) {}

        @Override
        public void inject(PushyNotificationOpenedHandler handler) {
            injectPushyNotificationOpenedHandler(handler);
        }

        /**
         * Returns the same object it was given, which is why inject can ignore the result.
         */
        private PushyNotificationOpenedHandler injectPushyNotificationOpenedHandler(
                PushyNotificationOpenedHandler instance) {
            PushyNotificationOpenedHandler_MembersInjector.injectPreferencesHelper(
                    instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Every activity builder below has this shape: seedInstance stores the non-null activity, and
     * build refuses to run without it. For this one the failure message reads
     * app.bralaro.com.ui.agr.AgrActivity must be set.
     */
    private final class AgrActivitySubcomponentBuilder extends AgrActivityComponent.Builder {
        private AgrActivity activity;

        @Override
        public AgrActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(AgrActivity.class.getCanonicalName() + " must be set");
            }
            return new AgrActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AgrActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Activity subcomponent with no fields of its own. As an inner class it reads the root's
     * providers directly.
     */
    private final class AgrActivitySubcomponentImpl implements AgrActivityComponent {
        private AgrActivitySubcomponentImpl(AgrActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(AgrActivity activity) {
            injectAgrActivity(activity);
        }

        /**
         * Builds a new fragment dispatcher on every call, over a new copy of the shared 38-entry
         * map. The fragment keys it can match are HomeFragment, RecordsFragment, ConsultFragment,
         * MineFragment and MembershipUpgradeDialogFragment.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * The fragment dispatcher is specific to this activity, while the ViewModelFactory and
         * PreferencesHelper are the root's single cached objects. AgrViewModel is keyed in that
         * factory's map to AgrViewModelFactory.
         */
        private AgrActivity injectAgrActivity(AgrActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Mutable builder state lives only here, which is why the provider in initialize returns a new
     * QrActivitySubcomponentBuilder for every lookup.
     */
    private final class QrActivitySubcomponentBuilder extends QrActivityComponent.Builder {
        private QrActivity activity;

        @Override
        public QrActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(QrActivity.class.getCanonicalName() + " must be set");
            }
            return new QrActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(QrActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Gives QrActivity the same three members as the other activity subcomponents. No view model
     * in the map is keyed to a class named after it.
     */
    private final class QrActivitySubcomponentImpl implements QrActivityComponent {
        private QrActivitySubcomponentImpl(QrActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(QrActivity activity) {
            injectQrActivity(activity);
        }

        /**
         * The map is rebuilt for each injected QrActivity, but its entries still point at the
         * root's builder providers.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * The first injection anywhere in the app that reaches these getters causes the cached
         * ViewModelFactory and PreferencesHelper to be built. Later calls return the same objects.
         */
        private QrActivity injectQrActivity(QrActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * A null LoginActivity given to seedInstance fails at once with NullPointerException. A
     * skipped seedInstance fails later, in build, with IllegalStateException.
     */
    private final class LoginActivitySubcomponentBuilder extends LoginActivityComponent.Builder {
        private LoginActivity activity;

        @Override
        public LoginActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
            }
            return new LoginActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(LoginActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Subcomponent for LoginActivity. The constructor accepts the builder, but nothing is read
     * from it.
     */
    private final class LoginActivitySubcomponentImpl implements LoginActivityComponent {
        private LoginActivitySubcomponentImpl(LoginActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(LoginActivity activity) {
            injectLoginActivity(activity);
        }

        /**
         * Lookups through this dispatcher use a fragment's concrete class, so only fragment
         * classes listed in createInjectorMap can be injected from within LoginActivity.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * LoginViewModel is not built here. The activity receives the ViewModelFactory, whose map
         * keys LoginViewModel to LoginViewModel_Factory with three providers.
         */
        private LoginActivity injectLoginActivity(LoginActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for LoginCodeActivity. build does not clear the seeded field, so calling build twice
     * after one seed returns two separate subcomponents.
     */
    private final class LoginCodeActivitySubcomponentBuilder
            extends LoginCodeActivityComponent.Builder {
        private LoginCodeActivity activity;

        @Override
        public LoginCodeActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(LoginCodeActivity.class.getCanonicalName() + " must be set");
            }
            return new LoginCodeActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(LoginCodeActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Receives the shared ViewModelFactory like the other activities. That factory's map includes
     * LoginViewModel, the same class the LoginActivity entry reaches.
     */
    private final class LoginCodeActivitySubcomponentImpl implements LoginCodeActivityComponent {
        private LoginCodeActivitySubcomponentImpl(LoginCodeActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(LoginCodeActivity activity) {
            injectLoginCodeActivity(activity);
        }

        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * If a provider's get() throws here, the activity keeps whatever members were written
         * before that point, because the writes are not undone.
         */
        private LoginCodeActivity injectLoginCodeActivity(LoginCodeActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * The MainActivity key in createInjectorMap resolves, through mainActivitySubcomponentBuilder,
     * to a new instance of this builder.
     */
    private final class MainActivitySubcomponentBuilder extends MainActivityComponent.Builder {
        private MainActivity activity;

        @Override
        public MainActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
            }
            return new MainActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MainActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * MainActivity and MainShellActivity are separate keys with separate subcomponents, but both
     * are injected in the same way.
     */
    private final class MainActivitySubcomponentImpl implements MainActivityComponent {
        private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(MainActivity activity) {
            injectMainActivity(activity);
        }

        /**
         * Fragments injected through this dispatcher receive the same ViewModelFactory object as
         * the activity, because both read viewModelFactoryProvider.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * Through the injected factory, MainViewModel resolves to MainViewModelFactory, which
         * holds the PreferencesHelper, application and ApiRepository providers.
         */
        private MainActivity injectMainActivity(MainActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * seedInstance returns nothing and build checks afterwards, so the call order must be
     * seedInstance then build; calling them the other way round throws.
     */
    private final class MyCoinActivitySubcomponentBuilder extends MyCoinActivityComponent.Builder {
        private MyCoinActivity activity;

        @Override
        public MyCoinActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(MyCoinActivity.class.getCanonicalName() + " must be set");
            }
            return new MyCoinActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MyCoinActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * MyCoinViewModel, reachable through the injected factory, is keyed to MyCoinViewModel_Factory
     * with three providers.
     */
    private final class MyCoinActivitySubcomponentImpl implements MyCoinActivityComponent {
        private MyCoinActivitySubcomponentImpl(MyCoinActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(MyCoinActivity activity) {
            injectMyCoinActivity(activity);
        }

        /**
         * Each call allocates a map with 38 entries. With one call per injected activity, that is
         * one map and one dispatcher for each MyCoinActivity instance.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * Writes into the activity instance through BaseActivityInjector and returns that same
         * instance unchanged.
         */
        private MyCoinActivity injectMyCoinActivity(MyCoinActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * If no activity was seeded, build fails with the message
     * app.bralaro.com.ui.order.ConfirmOrderActivity must be set.
     */
    private final class ConfirmOrderActivitySubcomponentBuilder
            extends ConfirmOrderActivityComponent.Builder {
        private ConfirmOrderActivity activity;

        @Override
        public ConfirmOrderActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(ConfirmOrderActivity.class.getCanonicalName() + " must be set");
            }
            return new ConfirmOrderActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ConfirmOrderActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * ConfirmOrderViewModel's factory is one of the four without a PreferencesHelper, yet the
     * activity itself still receives the helper below.
     */
    private final class ConfirmOrderActivitySubcomponentImpl
            implements ConfirmOrderActivityComponent {
        private ConfirmOrderActivitySubcomponentImpl(ConfirmOrderActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(ConfirmOrderActivity activity) {
            injectConfirmOrderActivity(activity);
        }

        /**
         * Same dispatcher construction as the other activities; the map's keys do not change from
         * activity to activity.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * The three writes go through BaseActivityInjector, so they rely on the fields that class
         * sets on a base activity type.
         */
        private ConfirmOrderActivity injectConfirmOrderActivity(ConfirmOrderActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for CoinDetailActivity. Its stored activity field is read only by the null check in
     * build.
     */
    private final class CoinDetailActivitySubcomponentBuilder
            extends CoinDetailActivityComponent.Builder {
        private CoinDetailActivity activity;

        @Override
        public CoinDetailActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(CoinDetailActivity.class.getCanonicalName() + " must be set");
            }
            return new CoinDetailActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(CoinDetailActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * CoinDetailViewModel is keyed in the view model map to CoinDetailViewModel_Factory, which
     * takes the PreferencesHelper, application and ApiRepository.
     */
    private final class CoinDetailActivitySubcomponentImpl implements CoinDetailActivityComponent {
        private CoinDetailActivitySubcomponentImpl(CoinDetailActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(CoinDetailActivity activity) {
            injectCoinDetailActivity(activity);
        }

        /**
         * A fragment whose class is missing from the map cannot be matched through this
         * dispatcher, even when it is hosted inside CoinDetailActivity.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * The ViewModelFactory written here is the same object that MyCoinActivity and
         * ConfirmOrderActivity receive.
         */
        private CoinDetailActivity injectCoinDetailActivity(CoinDetailActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for MembershipActivity. A missing seed yields
     * app.bralaro.com.ui.coin.MembershipActivity must be set.
     */
    private final class MembershipActivitySubcomponentBuilder
            extends MembershipActivityComponent.Builder {
        private MembershipActivity activity;

        @Override
        public MembershipActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(MembershipActivity.class.getCanonicalName() + " must be set");
            }
            return new MembershipActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MembershipActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * MembershipViewModel resolves through the injected factory to MembershipViewModel_Factory
     * with three providers.
     */
    private final class MembershipActivitySubcomponentImpl implements MembershipActivityComponent {
        private MembershipActivitySubcomponentImpl(MembershipActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(MembershipActivity activity) {
            injectMembershipActivity(activity);
        }

        /**
         * A new dispatcher per activity means no lookup state is shared between two
         * MembershipActivity instances.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * The PreferencesHelper written here is the same cached object that
         * MembershipViewModel_Factory receives, so the activity and its view model read one store.
         */
        private MembershipActivity injectMembershipActivity(MembershipActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for MembershipRecordActivity. Both the null check in seedInstance and the check in
     * build guard the same field.
     */
    private final class MembershipRecordActivitySubcomponentBuilder
            extends MembershipRecordActivityComponent.Builder {
        private MembershipRecordActivity activity;

        @Override
        public MembershipRecordActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(MembershipRecordActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new MembershipRecordActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MembershipRecordActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * MembershipRecordViewModel is keyed to MembershipRecordViewModel_Factory in the map behind
     * the injected factory.
     */
    private final class MembershipRecordActivitySubcomponentImpl
            implements MembershipRecordActivityComponent {
        private MembershipRecordActivitySubcomponentImpl(
                MembershipRecordActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(MembershipRecordActivity activity) {
            injectMembershipRecordActivity(activity);
        }

        /**
         * Built lazily, only when this subcomponent injects an activity, rather than when the
         * builder is created.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * Same three members as the other activities; the order of the writes follows
         * BaseActivityInjector's setters.
         */
        private MembershipRecordActivity injectMembershipRecordActivity(
                MembershipRecordActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for SetProfileActivity. Like every builder here, it is created fresh for each lookup
     * by its provider.
     */
    private final class SetProfileActivitySubcomponentBuilder
            extends SetProfileActivityComponent.Builder {
        private SetProfileActivity activity;

        @Override
        public SetProfileActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(SetProfileActivity.class.getCanonicalName() + " must be set");
            }
            return new SetProfileActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(SetProfileActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * No view model in the map is named after SetProfileActivity, but the activity still gets the
     * shared factory for whatever it requests.
     */
    private final class SetProfileActivitySubcomponentImpl implements SetProfileActivityComponent {
        private SetProfileActivitySubcomponentImpl(SetProfileActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(SetProfileActivity activity) {
            injectSetProfileActivity(activity);
        }

        /**
         * Reuses createInjectorMap from the enclosing component, so changes to the root map apply
         * to the fragments inside this activity as well.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * Both cached getters return objects built at most once for the whole component, whichever
         * activity triggers them first.
         */
        private SetProfileActivity injectSetProfileActivity(SetProfileActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for MoreSettingsActivity. A skipped seed produces
     * app.bralaro.com.ui.setting.MoreSettingsActivity must be set.
     */
    private final class MoreSettingsActivitySubcomponentBuilder
            extends MoreSettingsActivityComponent.Builder {
        private MoreSettingsActivity activity;

        @Override
        public MoreSettingsActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(MoreSettingsActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new MoreSettingsActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MoreSettingsActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Activity subcomponent for MoreSettingsActivity, with no bindings of its own beyond the
     * root's providers.
     */
    private final class MoreSettingsActivitySubcomponentImpl
            implements MoreSettingsActivityComponent {
        private MoreSettingsActivitySubcomponentImpl(
                MoreSettingsActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(MoreSettingsActivity activity) {
            injectMoreSettingsActivity(activity);
        }

        /**
         * Uses the same empty maps for the string-keyed and other lookups as the root dispatchers
         * do.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * Supplies the dispatcher, the factory and the helper, and nothing specific to this
         * screen.
         */
        private MoreSettingsActivity injectMoreSettingsActivity(MoreSettingsActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for PersonalCenterActivity. A null instance is rejected in seedInstance before any
     * state is stored.
     */
    private final class PersonalCenterActivitySubcomponentBuilder
            extends PersonalCenterActivityComponent.Builder {
        private PersonalCenterActivity activity;

        @Override
        public PersonalCenterActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(PersonalCenterActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new PersonalCenterActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(PersonalCenterActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * PersonalCenterViewModel maps to PersonalCenterViewModelFactory, which takes the
     * PreferencesHelper, application and ApiRepository.
     */
    private final class PersonalCenterActivitySubcomponentImpl
            implements PersonalCenterActivityComponent {
        private PersonalCenterActivitySubcomponentImpl(
                PersonalCenterActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(PersonalCenterActivity activity) {
            injectPersonalCenterActivity(activity);
        }

        /**
         * A fresh dispatcher for each PersonalCenterActivity instance, backed by a freshly built
         * map.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * The injected factory creates a new PersonalCenterViewModel on each request, because that
         * factory is not cached.
         */
        private PersonalCenterActivity injectPersonalCenterActivity(PersonalCenterActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for AccountManageActivity. The seeded field exists only to satisfy build's check.
     */
    private final class AccountManageActivitySubcomponentBuilder
            extends AccountManageActivityComponent.Builder {
        private AccountManageActivity activity;

        @Override
        public AccountManageActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(AccountManageActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new AccountManageActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AccountManageActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * AccountManageActivity, CancelAccountActivity and ChangePhoneActivity are separate keys, and
     * all three are injected identically.
     */
    private final class AccountManageActivitySubcomponentImpl
            implements AccountManageActivityComponent {
        private AccountManageActivitySubcomponentImpl(
                AccountManageActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(AccountManageActivity activity) {
            injectAccountManageActivity(activity);
        }

        /**
         * The returned dispatcher is stored in the activity by the first setter below.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * Order within this method is dispatcher, factory, then helper. Each value is fetched just
         * before it is written.
         */
        private AccountManageActivity injectAccountManageActivity(AccountManageActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for CancelAccountActivity. A skipped seed fails with
     * app.bralaro.com.ui.setting.CancelAccountActivity must be set.
     */
    private final class CancelAccountActivitySubcomponentBuilder
            extends CancelAccountActivityComponent.Builder {
        private CancelAccountActivity activity;

        @Override
        public CancelAccountActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(CancelAccountActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new CancelAccountActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(CancelAccountActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Subcomponent for CancelAccountActivity. It keeps no reference to its builder after
     * construction.
     */
    private final class CancelAccountActivitySubcomponentImpl
            implements CancelAccountActivityComponent {
        private CancelAccountActivitySubcomponentImpl(
                CancelAccountActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(CancelAccountActivity activity) {
            injectCancelAccountActivity(activity);
        }

        /**
         * Fragments inside CancelAccountActivity are looked up against the same 38 keys as the
         * activity itself.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * The ApiRepository is not written here; any account call must go through a view model
         * obtained from the injected factory, or through other members the activity has.
         */
        private CancelAccountActivity injectCancelAccountActivity(CancelAccountActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for ChangePhoneActivity. seedInstance and build must be called on the same builder
     * object.
     */
    private final class ChangePhoneActivitySubcomponentBuilder
            extends ChangePhoneActivityComponent.Builder {
        private ChangePhoneActivity activity;

        @Override
        public ChangePhoneActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(ChangePhoneActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new ChangePhoneActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ChangePhoneActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * ChangePhoneActivity gets the shared PreferencesHelper, the same instance that the push
     * receiver receives.
     */
    private final class ChangePhoneActivitySubcomponentImpl
            implements ChangePhoneActivityComponent {
        private ChangePhoneActivitySubcomponentImpl(
                ChangePhoneActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(ChangePhoneActivity activity) {
            injectChangePhoneActivity(activity);
        }

        /**
         * One dispatcher for each injected ChangePhoneActivity.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * No member specific to ChangePhoneActivity is set; all three come from the root.
         */
        private ChangePhoneActivity injectChangePhoneActivity(ChangePhoneActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for ThemeActivity, reached from the ThemeActivity key in createInjectorMap.
     */
    private final class ThemeActivitySubcomponentBuilder extends ThemeActivityComponent.Builder {
        private ThemeActivity activity;

        @Override
        public ThemeActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(ThemeActivity.class.getCanonicalName() + " must be set");
            }
            return new ThemeActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ThemeActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * ThemeActivity has no view model keyed to it, but it still receives the PreferencesHelper and
     * the factory.
     */
    private final class ThemeActivitySubcomponentImpl implements ThemeActivityComponent {
        private ThemeActivitySubcomponentImpl(ThemeActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(ThemeActivity activity) {
            injectThemeActivity(activity);
        }

        /**
         * Creating the map here rather than once per component means each activity injection pays
         * for 38 puts.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * The helper written here is the cached PreferencesHelper, so the activity reads the same
         * MMKV and SharedPreferences stores as the rest of the app.
         */
        private ThemeActivity injectThemeActivity(ThemeActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for FontSizeActivity. A missing seed yields
     * app.bralaro.com.ui.setting.FontSizeActivity must be set.
     */
    private final class FontSizeActivitySubcomponentBuilder extends FontSizeActivityComponent.Builder {
        private FontSizeActivity activity;

        @Override
        public FontSizeActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(FontSizeActivity.class.getCanonicalName() + " must be set");
            }
            return new FontSizeActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(FontSizeActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Subcomponent for FontSizeActivity, holding nothing beyond what the enclosing component
     * provides.
     */
    private final class FontSizeActivitySubcomponentImpl implements FontSizeActivityComponent {
        private FontSizeActivitySubcomponentImpl(FontSizeActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(FontSizeActivity activity) {
            injectFontSizeActivity(activity);
        }

        /**
         * Dispatcher for fragments inside FontSizeActivity; unlisted fragment classes find no
         * entry in it.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * Same three injected members as ThemeActivity.
         */
        private FontSizeActivity injectFontSizeActivity(FontSizeActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for UserPreferencesActivity. Null checks run both on seeding and on building.
     */
    private final class UserPreferencesActivitySubcomponentBuilder
            extends UserPreferencesActivityComponent.Builder {
        private UserPreferencesActivity activity;

        @Override
        public UserPreferencesActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(UserPreferencesActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new UserPreferencesActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(UserPreferencesActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * UserPreferencesViewModel resolves to UserPreferencesViewModelFactory in the map behind the
     * injected factory.
     */
    private final class UserPreferencesActivitySubcomponentImpl
            implements UserPreferencesActivityComponent {
        private UserPreferencesActivitySubcomponentImpl(
                UserPreferencesActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(UserPreferencesActivity activity) {
            injectUserPreferencesActivity(activity);
        }

        /**
         * Each call creates one dispatcher. injectUserPreferencesActivity calls it once per
         * activity.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * Gives the activity the helper and a factory whose UserPreferencesViewModel also receives
         * that same helper.
         */
        private UserPreferencesActivity injectUserPreferencesActivity(
                UserPreferencesActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for VoiceSettingActivity. A skipped seed fails with
     * app.bralaro.com.ui.setting.VoiceSettingActivity must be set.
     */
    private final class VoiceSettingActivitySubcomponentBuilder
            extends VoiceSettingActivityComponent.Builder {
        private VoiceSettingActivity activity;

        @Override
        public VoiceSettingActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(VoiceSettingActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new VoiceSettingActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(VoiceSettingActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * VoiceSettingViewModel is keyed to VoiceSettingViewModelFactory, which takes three providers.
     */
    private final class VoiceSettingActivitySubcomponentImpl
            implements VoiceSettingActivityComponent {
        private VoiceSettingActivitySubcomponentImpl(
                VoiceSettingActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(VoiceSettingActivity activity) {
            injectVoiceSettingActivity(activity);
        }

        /**
         * Fragment lookups for VoiceSettingActivity go through a new copy of the root map.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * The view model obtained through this factory is built fresh per request, while the
         * PreferencesHelper inside it is shared.
         */
        private VoiceSettingActivity injectVoiceSettingActivity(VoiceSettingActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for AboutActivity. The seeded activity is checked, never used afterwards.
     */
    private final class AboutActivitySubcomponentBuilder extends AboutActivityComponent.Builder {
        private AboutActivity activity;

        @Override
        public AboutActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(AboutActivity.class.getCanonicalName() + " must be set");
            }
            return new AboutActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AboutActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * AboutViewModel's factory takes only the application and ApiRepository; the activity still
     * gets the PreferencesHelper.
     */
    private final class AboutActivitySubcomponentImpl implements AboutActivityComponent {
        private AboutActivitySubcomponentImpl(AboutActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(AboutActivity activity) {
            injectAboutActivity(activity);
        }

        /**
         * Dispatcher for AboutActivity's fragments, matching by exact class.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * Three writes, all taken from providers the root set up in initialize.
         */
        private AboutActivity injectAboutActivity(AboutActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for ContactUsActivity. A missing seed yields
     * app.bralaro.com.ui.setting.ContactUsActivity must be set.
     */
    private final class ContactUsActivitySubcomponentBuilder
            extends ContactUsActivityComponent.Builder {
        private ContactUsActivity activity;

        @Override
        public ContactUsActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(ContactUsActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new ContactUsActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ContactUsActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * No view model in the map is keyed to a class named after ContactUsActivity.
     */
    private final class ContactUsActivitySubcomponentImpl implements ContactUsActivityComponent {
        private ContactUsActivitySubcomponentImpl(
                ContactUsActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(ContactUsActivity activity) {
            injectContactUsActivity(activity);
        }

        /**
         * Rebuilt for each ContactUsActivity instance.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * Returns the activity after the three writes; inject ignores the result.
         */
        private ContactUsActivity injectContactUsActivity(ContactUsActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for FeedbackActivity, created on each lookup by feedbackActivitySubcomponentBuilder.
     */
    private final class FeedbackActivitySubcomponentBuilder extends FeedbackActivityComponent.Builder {
        private FeedbackActivity activity;

        @Override
        public FeedbackActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(FeedbackActivity.class.getCanonicalName() + " must be set");
            }
            return new FeedbackActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(FeedbackActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * FeedbackViewModel is keyed to FeedbackViewModelFactory with the PreferencesHelper,
     * application and ApiRepository.
     */
    private final class FeedbackActivitySubcomponentImpl implements FeedbackActivityComponent {
        private FeedbackActivitySubcomponentImpl(FeedbackActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(FeedbackActivity activity) {
            injectFeedbackActivity(activity);
        }

        /**
         * Per-activity dispatcher over the shared entries.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * Through the injected factory, a FeedbackViewModel gets the cached ApiRepository, not a
         * new one.
         */
        private FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for EditProfileActivity. A skipped seed fails with
     * app.bralaro.com.ui.personal.EditProfileActivity must be set.
     */
    private final class EditProfileActivitySubcomponentBuilder
            extends EditProfileActivityComponent.Builder {
        private EditProfileActivity activity;

        @Override
        public EditProfileActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(EditProfileActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new EditProfileActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(EditProfileActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * EditProfileViewModel is reachable through the injected factory, keyed to
     * EditProfileViewModelFactory.
     */
    private final class EditProfileActivitySubcomponentImpl implements EditProfileActivityComponent {
        private EditProfileActivitySubcomponentImpl(
                EditProfileActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(EditProfileActivity activity) {
            injectEditProfileActivity(activity);
        }

        /**
         * Dispatcher for fragments inside EditProfileActivity.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * EditProfileActivity and SetProfileActivity receive the same three shared members.
         */
        private EditProfileActivity injectEditProfileActivity(EditProfileActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for UserInfoEntryActivity, reached through the UserInfoEntryActivity key.
     */
    private final class UserInfoEntryActivitySubcomponentBuilder
            extends UserInfoEntryActivityComponent.Builder {
        private UserInfoEntryActivity activity;

        @Override
        public UserInfoEntryActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(UserInfoEntryActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new UserInfoEntryActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(UserInfoEntryActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * No view model is keyed to a class named after UserInfoEntryActivity; the factory and helper
     * are the same shared ones.
     */
    private final class UserInfoEntryActivitySubcomponentImpl
            implements UserInfoEntryActivityComponent {
        private UserInfoEntryActivitySubcomponentImpl(
                UserInfoEntryActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(UserInfoEntryActivity activity) {
            injectUserInfoEntryActivity(activity);
        }

        /**
         * Each UserInfoEntryActivity gets its own dispatcher and map.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * The writes complete before inject returns, so the activity can use these members right
         * after asking to be injected.
         */
        private UserInfoEntryActivity injectUserInfoEntryActivity(UserInfoEntryActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for SearchActivity. A missing seed yields app.bralaro.com.ui.search.SearchActivity
     * must be set.
     */
    private final class SearchActivitySubcomponentBuilder extends SearchActivityComponent.Builder {
        private SearchActivity activity;

        @Override
        public SearchActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(SearchActivity.class.getCanonicalName() + " must be set");
            }
            return new SearchActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(SearchActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * SearchViewModel resolves to SearchViewModelFactory, which takes three providers.
     */
    private final class SearchActivitySubcomponentImpl implements SearchActivityComponent {
        private SearchActivitySubcomponentImpl(SearchActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(SearchActivity activity) {
            injectSearchActivity(activity);
        }

        /**
         * Dispatcher for fragments inside SearchActivity.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * The factory written here is the same object held by every other activity and fragment.
         */
        private SearchActivity injectSearchActivity(SearchActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for WebViewActivity. Null input is rejected in seedInstance.
     */
    private final class WebViewActivitySubcomponentBuilder extends WebViewActivityComponent.Builder {
        private WebViewActivity activity;

        @Override
        public WebViewActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(WebViewActivity.class.getCanonicalName() + " must be set");
            }
            return new WebViewActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(WebViewActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * WebViewActivity has no view model keyed to it but receives the same three members as the
     * rest.
     */
    private final class WebViewActivitySubcomponentImpl implements WebViewActivityComponent {
        private WebViewActivitySubcomponentImpl(WebViewActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(WebViewActivity activity) {
            injectWebViewActivity(activity);
        }

        /**
         * Dispatcher created per WebViewActivity instance.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * Injects only shared objects; nothing here is specific to web content.
         */
        private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for CollectionActivity. A skipped seed fails with
     * app.bralaro.com.ui.setting.CollectionActivity must be set.
     */
    private final class CollectionActivitySubcomponentBuilder
            extends CollectionActivityComponent.Builder {
        private CollectionActivity activity;

        @Override
        public CollectionActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(CollectionActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new CollectionActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(CollectionActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * CollectionViewModel is keyed to CollectionViewModelFactory with the PreferencesHelper,
     * application and ApiRepository.
     */
    private final class CollectionActivitySubcomponentImpl implements CollectionActivityComponent {
        private CollectionActivitySubcomponentImpl(
                CollectionActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(CollectionActivity activity) {
            injectCollectionActivity(activity);
        }

        /**
         * Dispatcher for fragments inside CollectionActivity.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * CollectionActivity and CollectionDetailActivity receive one and the same
         * ViewModelFactory.
         */
        private CollectionActivity injectCollectionActivity(CollectionActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for CollectionDetailActivity, separate from the builder for CollectionActivity.
     */
    private final class CollectionDetailActivitySubcomponentBuilder
            extends CollectionDetailActivityComponent.Builder {
        private CollectionDetailActivity activity;

        @Override
        public CollectionDetailActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(CollectionDetailActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new CollectionDetailActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(CollectionDetailActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * No separate view model key exists for CollectionDetailActivity; CollectionViewModel is the
     * closest entry in the map.
     */
    private final class CollectionDetailActivitySubcomponentImpl
            implements CollectionDetailActivityComponent {
        private CollectionDetailActivitySubcomponentImpl(
                CollectionDetailActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(CollectionDetailActivity activity) {
            injectCollectionDetailActivity(activity);
        }

        /**
         * One dispatcher for each CollectionDetailActivity instance.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * Same three shared members, fetched in the same order as the other activities.
         */
        private CollectionDetailActivity injectCollectionDetailActivity(
                CollectionDetailActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for HisListActivity. A missing seed yields app.bralaro.com.ui.main.HisListActivity
     * must be set.
     */
    private final class HisListActivitySubcomponentBuilder extends HisListActivityComponent.Builder {
        private HisListActivity activity;

        @Override
        public HisListActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(HisListActivity.class.getCanonicalName() + " must be set");
            }
            return new HisListActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(HisListActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * HisListViewModel is keyed to HisListViewModelFactory in the map behind the injected factory.
     */
    private final class HisListActivitySubcomponentImpl implements HisListActivityComponent {
        private HisListActivitySubcomponentImpl(HisListActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(HisListActivity activity) {
            injectHisListActivity(activity);
        }

        /**
         * Dispatcher for fragments inside HisListActivity.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * A new HisListViewModel is built on each request through the factory, with the shared
         * singletons inside it.
         */
        private HisListActivity injectHisListActivity(HisListActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for MainShellActivity. A missing seed yields
     * app.bralaro.com.ui.main.MainShellActivity must be set.
     */
    private final class MainShellActivitySubcomponentBuilder
            extends MainShellActivityComponent.Builder {
        private MainShellActivity activity;

        @Override
        public MainShellActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(MainShellActivity.class.getCanonicalName() + " must be set");
            }
            return new MainShellActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MainShellActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Last of the 31 activity subcomponents. Its injection matches MainActivity's.
     */
    private final class MainShellActivitySubcomponentImpl implements MainShellActivityComponent {
        private MainShellActivitySubcomponentImpl(MainShellActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(MainShellActivity activity) {
            injectMainShellActivity(activity);
        }

        /**
         * Fragments such as HomeFragment that are injected inside MainShellActivity are found
         * through this dispatcher's map.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    createInjectorMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap(),
                    Collections.emptyMap());
        }

        /**
         * MainViewModel is reachable here through the shared factory, just as it is from
         * MainActivity.
         */
        private MainShellActivity injectMainShellActivity(MainShellActivity instance) {
            BaseActivityInjector.setFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            BaseActivityInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
            BaseActivityInjector.setPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }
    }

    /**
     * Builder for the membership upgrade fragment. The field is named fragment but plays the same
     * role as the activity fields above.
     */
    private final class MembershipUpgradeDialogFragmentSubcomponentBuilder
            extends MembershipUpgradeDialogFragmentComponent.Builder {
        private MembershipUpgradeDialogFragment fragment;

        @Override
        public MembershipUpgradeDialogFragmentComponent build() {
            if (fragment == null) {
                throw new IllegalStateException(
                        MembershipUpgradeDialogFragment.class.getCanonicalName() + " must be set");
            }
            return new MembershipUpgradeDialogFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MembershipUpgradeDialogFragment instance) {
            this.fragment = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Fragment subcomponent. It sets no fragment dispatcher and no PreferencesHelper, only the
     * ViewModelFactory.
     */
    private final class MembershipUpgradeDialogFragmentSubcomponentImpl
            implements MembershipUpgradeDialogFragmentComponent {
        private MembershipUpgradeDialogFragmentSubcomponentImpl(
                MembershipUpgradeDialogFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(MembershipUpgradeDialogFragment fragment) {
            injectMembershipUpgradeDialogFragment(fragment);
        }

        private MembershipUpgradeDialogFragment injectMembershipUpgradeDialogFragment(
                MembershipUpgradeDialogFragment instance) {
            // Through this factory the fragment reaches MembershipUpgradeViewModel, whose factory
            // takes only the application and ApiRepository.
            MembershipUpgradeDialogFragment_MembersInjector.injectViewModelFactory(
                    instance, viewModelFactoryProvider.get());
            return instance;
        }
    }

    /**
     * Builder for HomeFragment. A skipped seed fails with
     * app.bralaro.com.ui.main.tabs.HomeFragment must be set.
     */
    private final class HomeFragmentSubcomponentBuilder extends HomeFragmentComponent.Builder {
        private HomeFragment fragment;

        @Override
        public HomeFragmentComponent build() {
            if (fragment == null) {
                throw new IllegalStateException(HomeFragment.class.getCanonicalName() + " must be set");
            }
            return new HomeFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(HomeFragment instance) {
            this.fragment = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * HomeFragment is found through an activity's fragment dispatcher, which shares this
     * component's builder providers.
     */
    private final class HomeFragmentSubcomponentImpl implements HomeFragmentComponent {
        private HomeFragmentSubcomponentImpl(HomeFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(HomeFragment fragment) {
            injectHomeFragment(fragment);
        }

        /**
         * HomeViewModel is keyed to HomeViewModelFactory, which has no PreferencesHelper. The
         * fragment receives only the shared factory.
         */
        private HomeFragment injectHomeFragment(HomeFragment instance) {
            HomeFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }
    }

    /**
     * Builder for RecordsFragment. A null fragment is rejected in seedInstance.
     */
    private final class RecordsFragmentSubcomponentBuilder
            extends RecordsFragmentComponent.Builder {
        private RecordsFragment fragment;

        @Override
        public RecordsFragmentComponent build() {
            if (fragment == null) {
                throw new IllegalStateException(RecordsFragment.class.getCanonicalName() + " must be set");
            }
            return new RecordsFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(RecordsFragment instance) {
            this.fragment = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Subcomponent for RecordsFragment. No view model in the map is keyed to a class named after
     * it.
     */
    private final class RecordsFragmentSubcomponentImpl implements RecordsFragmentComponent {
        private RecordsFragmentSubcomponentImpl(RecordsFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(RecordsFragment fragment) {
            injectRecordsFragment(fragment);
        }

        /**
         * One member is written, the cached ViewModelFactory, through
         * RecordsFragmentMembersInjector.
         */
        private RecordsFragment injectRecordsFragment(RecordsFragment instance) {
            RecordsFragmentMembersInjector.injectViewModelFactory(
                    instance, viewModelFactoryProvider.get());
            return instance;
        }
    }

    /**
     * Builder for ConsultFragment. A missing seed yields
     * app.bralaro.com.ui.main.tabs.ConsultFragment must be set.
     */
    private final class ConsultFragmentSubcomponentBuilder
            extends ConsultFragmentComponent.Builder {
        private ConsultFragment fragment;

        @Override
        public ConsultFragmentComponent build() {
            if (fragment == null) {
                throw new IllegalStateException(ConsultFragment.class.getCanonicalName() + " must be set");
            }
            return new ConsultFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ConsultFragment instance) {
            this.fragment = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Subcomponent for ConsultFragment, injected through ConsultFragmentMembersInjector.
     */
    private final class ConsultFragmentSubcomponentImpl implements ConsultFragmentComponent {
        private ConsultFragmentSubcomponentImpl(ConsultFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(ConsultFragment fragment) {
            injectConsultFragment(fragment);
        }

        /**
         * The fragment and its host activity end up holding the same ViewModelFactory instance.
         */
        private ConsultFragment injectConsultFragment(ConsultFragment instance) {
            ConsultFragmentMembersInjector.injectViewModelFactory(
                    instance, viewModelFactoryProvider.get());
            return instance;
        }
    }

    /**
     * Builder for MineFragment, the last key in createInjectorMap.
     */
    private final class MineFragmentSubcomponentBuilder extends MineFragmentComponent.Builder {
        private MineFragment fragment;

        @Override
        public MineFragmentComponent build() {
            if (fragment == null) {
                throw new IllegalStateException(MineFragment.class.getCanonicalName() + " must be set");
            }
            return new MineFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MineFragment instance) {
            this.fragment = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Subcomponent for MineFragment. Like the other fragments, it holds no state and reads the
     * root's cached factory.
     */
    private final class MineFragmentSubcomponentImpl implements MineFragmentComponent {
        private MineFragmentSubcomponentImpl(MineFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(MineFragment fragment) {
            injectMineFragment(fragment);
        }

        /**
         * Writes only the ViewModelFactory and returns the same fragment.
         */
        private MineFragment injectMineFragment(MineFragment instance) {
            MineFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }
    }
}
