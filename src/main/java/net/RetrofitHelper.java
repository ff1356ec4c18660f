/*
 * Builds Retrofit service proxies for a given client and base URL. Bodies are parsed with Gson,
 * and methods may return RxJava2 types.
 */
package net;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 服务的创建：Gson 解析，支持 RxJava2，enqueue 的回调投递到主线程执行
 */
public class RetrofitHelper {

    protected <T> T createService(Class<T> service, OkHttpClient client, String baseUrl) {
        // Call.enqueue callbacks are posted to the main thread through this Handler. RxJava2
        // return types do not use it and follow their own schedulers.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // A new Retrofit is built on every call. baseUrl must end in '/', or the builder throws
        // IllegalArgumentException.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
