/*
 * Creates Retrofit services that share one base URL, a Gson converter, an RxJava2 adapter
 * subscribing on the io scheduler, and an OkHttp client with logging and header interceptors. The
 * builders are static and shared, so each createService call mutates them and builds a fresh
 * client from the same interceptor list.
 */
package kr.sysalin.eggconvo.network;

import android.text.TextUtils;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import kr.sysalin.eggconvo.AppConfig;
import kr.sysalin.eggconvo.SysalinApp;
import kr.sysalin.eggconvo.utils.CountryUtils;
import kr.sysalin.eggconvo.models.DevicePayload;
import kr.sysalin.eggconvo.models.User;
import kr.sysalin.eggconvo.models.UserAgent;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class SysalinServiceGenerator {

    /**
     * The appended "/" lets relative paths such as "v1/configurations" resolve under BASE_URL.
     * Requests are subscribed on Schedulers.io, so results arrive off the main thread unless
     * callers observe elsewhere.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(AppConfig.BASE_URL + "/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create());

    // Response bodies carry auth tokens, so only request/response lines are logged
    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.BASIC);

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    /**
     * Runs on every request and builds a new UserAgent each time, so the root checks repeat per
     * call. app.getUserSettings() must not be null or this throws.
     */
    private static Interceptor headerInterceptor = chain -> {

        SysalinApp app = SysalinApp.getInstance();
        User user = app.getUserSettings();

        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader("User-Agent", new UserAgent(app).toString());
        requestBuilder.addHeader("x-language", user.getLanguage());
        requestBuilder.addHeader("x-platformId", "P100002");// # android
        requestBuilder.addHeader("x-country", CountryUtils.getCountryCode(app));
        requestBuilder.addHeader("x-devicePayload", new DevicePayload(app).getJSONString());

        String token = user.getToken();
        // isEmpty covers both null and "", so requests without a stored token go out with no
        // x-userIdToken header.
        if (!TextUtils.isEmpty(token))
            requestBuilder.addHeader("x-userIdToken", token);

        return chain.proceed(requestBuilder.build());
    };

    public static <S> S createService(Class<S> serviceClass) {

        // The contains checks keep repeated createService calls from adding the same interceptor
        // twice. Logging is added first, so it runs before the header interceptor and logs the
        // request without those headers.
        if (!httpClient.interceptors().contains(logging)) {
            httpClient.addInterceptor(logging);
        }
        if (!httpClient.interceptors().contains(headerInterceptor)){
            httpClient.addInterceptor(headerInterceptor);
        }

        builder.client(httpClient.build());
        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }
}
