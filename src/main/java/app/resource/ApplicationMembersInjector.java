package app.resource;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;

import app.bralaro.com.BobApplication;
import app.bralaro.com.util.AppLifecycleObserver;
import app.bralaro.com.util.PreferencesHelper;

import dagger.android.DispatchingAndroidInjector;

import repository.ApiRepository;

/** Sets BobApplication's injected members. */
public final class ApplicationMembersInjector {
    public static void setActivityInjector(BobApplication instance, DispatchingAndroidInjector<Activity> injector) {
        instance.activityInjector = injector;
    }

    public static void setServiceInjector(BobApplication instance, DispatchingAndroidInjector<Service> injector) {
        instance.mServiceDispatchingAndroidInjector = injector;
    }

    public static void setBroadcastReceiverInjector(BobApplication instance, DispatchingAndroidInjector<BroadcastReceiver> injector) {
        instance.broadcastReceiverInjector = injector;
    }

    public static void setPreferencesHelper(BobApplication instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }

    public static void setAppLifecycleObserver(BobApplication instance, AppLifecycleObserver observer) {
        instance.appLifecycleObserver = observer;
    }

    public static void setApiRepository(BobApplication instance, ApiRepository apiRepository) {
        instance.apiRepository = apiRepository;
    }
}
