package app.injection;

import app.bralaro.com.BobApplication;

/** The application's object graph; DaggerAppComponent builds it. */
public interface AppComponent {
    void inject(BobApplication application);

    interface Builder {
        Builder application(BobApplication application);

        AppComponent build();
    }
}
