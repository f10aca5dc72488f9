/*
 * Sends form-encoded POST requests through OkHttp and reports the outcome through ResultCallback
 * on a shared main Handler. postForm builds a FormBody from the map and enqueues the call. In each
 * OkHttp callback it posts a Runnable, so onSuccess or onFailed runs on that Handler's thread
 * rather than on the network thread. getInstance lazily creates one shared HttpPoster under a
 * class lock.
 */
package app.bralaro.com.util;

import android.os.Handler;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 包括:
 * <p>
 * 1. 封装 OkHttp 的 POST 请求数据
 */

public class HttpPoster {


    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, and
     * that is where every callback runs.
     */
    public static Handler mainHandler = new Handler();

    public static HttpPoster getInstance() {
        if (instance == null) {
            synchronized (HttpPoster.class) {
                if (instance == null) {
                    instance = new HttpPoster();
                }
            }
        }
        return instance;
    }

    public static HttpPoster instance = null;

    /**
     * params must be non-null, and each entry becomes one form field in the map's iteration order.
     * A new OkHttpClient is created for every call.
     */
    public void postForm(String url, Map<String, String> params, ResultCallback callback) {

        // 创建request并且执行
        OkHttpClient client1 = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }
        Request request = new Request.Builder()
                .post(builder.build())
                .url(url)
                .build();
        client1.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                getMainHandler().post(new Runnable() {
                    public void run() {
                        // e.getMessage() can be null, so onFailed may receive null.
                        callback.onFailed(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is reported through onFailed. The body is read on the
                // network thread before posting.
                if (response.isSuccessful()) {
                    final String responseBody = response.body().string();
                    getMainHandler().post(new Runnable() {
                        public void run() {
                            callback.onSuccess(responseBody);
                        }
                    });
                } else {
                    // For example, status 500 with reason Internal Server Error yields "500
                    // Internal Server Error".
                    final String failMessage = response.code() + " " + response.message();
                    response.close();
                    getMainHandler().post(new Runnable() {
                        public void run() {
                            callback.onFailed(failMessage);
                        }
                    });
                }
            }
        });
    }

    //--------------------------------------回调监听-----------------------------------------------
    public interface ResultCallback {
        void onSuccess(Object data);

        void onFailed(String message);
    }
}
