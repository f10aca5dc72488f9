package app.di;

import android.content.Context;

import com.google.gson.Gson;

import app.bralaro.com.BuildConfig;
import app.bralaro.com.util.ChannelHelper;
import app.bralaro.com.util.PreferencesHelper;
import chat.ApiService;
import chat.DataCache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/** Gson, the REST service on the host setting, and the data cache. */
public class AppModule {

    public Gson provideGson() {
        return new Gson();
    }

    /**
     * Every request carries the headers the chat stream sends: the stored phone, token and mchId,
     * with platform, version, channel and a trace id.
     */
    public ApiService provideApiService(Context context, Gson gson, PreferencesHelper preferencesHelper) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    String channel = ChannelHelper.INSTANCE.getChannel(context);
                    Request request = chain.request().newBuilder()
                            .header("phone", String.valueOf(preferencesHelper.getUserPhone()))
                            .header("token", preferencesHelper.getToken())
                            .header("mchId", preferencesHelper.getMchId())
                            .header("platform", "android")
                            .header("version", "2.5.0")
                            .header("channel", channel == null ? "" : channel)
                            .header("traceId", "android_" + System.currentTimeMillis())
                            .build();
                    return chain.proceed(request);
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.HOST)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public DataCache provideDataCache(Context context, Gson gson) {
        return new DataCache();
    }
}
