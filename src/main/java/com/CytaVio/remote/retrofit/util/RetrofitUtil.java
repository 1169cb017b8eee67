/*
 * Wraps one Retrofit service whose single generic POST method serves every backend call: each
 * public method fixes a path and hands its already-signed form body to post(). post() sends the
 * request on RxJava's io scheduler, unwraps the JSON envelope in a map step, and switches delivery
 * to a scheduler backed by the main looper. A failed envelope becomes an exception thrown inside
 * map, so RxJava routes it to the subscriber's onError. The service and its base URL are built
 * once, on the first getInstance() call.
 */
package com.CytaVio.remote.retrofit.util;

import android.os.Handler;
import android.os.Looper;

import com.CytaVio.config.AppConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Posts signed parameters to the SDK's backend at the LSDK_BASE_URL setting. A reply is
 * {"status":1,"msg":...,"data":...}; the subscriber gets data (as text), or msg as the error when
 * status is not 1. Replies are delivered on the main thread.
 */
public class RetrofitUtil {
    /**
     * Key of the SDK params entry that holds the backend address, not the address itself.
     */
    public static final String BASE_URL = "LSDK_BASE_URL";
    /**
     * Bodies go out as URL-encoded forms, matching the k=v&... strings that TransformUtil builds.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    private static RetrofitUtil instance;

    private final ApiService service;
    /**
     * Adapts a main-looper Handler to an Executor so observeOn can run subscriber callbacks on the
     * UI thread; each item or error is posted as its own message.
     */
    private final Scheduler mainThread = Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });

    interface ApiService {
        /**
         * encoded = true keeps the slashes in paths such as Api/User/Login from being
         * percent-escaped; a null userCode makes Retrofit leave that query parameter out, as the
         * init and login calls do.
         */
        @POST("{path}")
        Observable<String> post(@Path(value = "path", encoded = true) String path,
                                @Query("userCode") String userCode, @Body RequestBody params);
    }

    private RetrofitUtil() {
        // Retrofit needs a base URL ending in '/' for relative paths to resolve under it, so one
        // is appended here after getBaseUrl() has stripped any the config had: "x/api//" becomes
        // "x/api" and then "x/api/".
        service = new Retrofit.Builder()
                .baseUrl(getBaseUrl() + "/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Lazily created under the class lock; because the constructor reads the base URL, a config
     * change after the first call is not picked up.
     */
    public static synchronized RetrofitUtil getInstance() {
        if (instance == null) {
            instance = new RetrofitUtil();
        }
        return instance;
    }

    /**
     * The backend's address, without a trailing slash.
     */
    public static String getBaseUrl() {
        // The regex removes one or more slashes only at the very end.
        return AppConfig.getSDKParams().getString(BASE_URL).replaceAll("/+$", "");
    }

    /**
     * Returns the Subscription so a caller can unsubscribe; nothing here retries a failed request.
     */
    private Subscription post(String path, String params, String userCode, Subscriber<String> subscriber) {
        return service.post(path, userCode, RequestBody.create(FORM, params))
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String reply) {
                        JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
                        // A missing status or any value other than 1 counts as failure; the thrown
                        // message is msg when present, otherwise the whole reply text.
                        if (!json.has("status") || json.get("status").getAsInt() != 1) {
                            throw new IllegalStateException(json.has("msg") ? json.get("msg").getAsString() : reply);
                        }
                        // Worked cases: data {"a":1} gives the text {"a":1}; data "abc" gives abc
                        // without quotes; data 5 gives 5; absent or JSON-null data gives msg
                        // instead.
                        JsonElement data = json.get("data");
                        if (data == null || data.isJsonNull()) {
                            return json.get("msg").getAsString();
                        }
                        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribe(subscriber);
    }

    public Subscription init(String params, Subscriber<String> subscriber) {
        return post("Api/Init/Index", params, null, subscriber);
    }

    public Subscription login(String params, Subscriber<String> subscriber) {
        return post("Api/User/Login", params, null, subscriber);
    }

    public Subscription fuseLogin(String params, Subscriber<String> subscriber) {
        return post("Api/User/FuseLogin", params, null, subscriber);
    }

    public Subscription order(String params, String userId, Subscriber<String> subscriber) {
        return post("Api/Pay/Order", params, userId, subscriber);
    }

    public Subscription orderState(String params, String userId, Subscriber<String> subscriber) {
        return post("Api/Pay/OrderState", params, userId, subscriber);
    }

    public Subscription orderLog(String params, String userId, Subscriber<String> subscriber) {
        return post("Api/Pay/OrderLog", params, userId, subscriber);
    }

    public Subscription alipay(String params, String userId, Subscriber<String> subscriber) {
        return post("Api/Pay/Alipay", params, userId, subscriber);
    }

    public Subscription wechat(String params, String userId, Subscriber<String> subscriber) {
        return post("Api/Pay/Wechat", params, userId, subscriber);
    }

    public Subscription spare(String params, String userId, Subscriber<String> subscriber) {
        return post("Api/Pay/Spare", params, userId, subscriber);
    }

    public Subscription unionCard(String params, String userId, Subscriber<String> subscriber) {
        return post("Api/Union/Add", params, userId, subscriber);
    }

    public Subscription unionInfo(String params, String userId, Subscriber<String> subscriber) {
        return post("Api/Union/Info", params, userId, subscriber);
    }

    public Subscription unionDelete(String params, String userId, Subscriber<String> subscriber) {
        return post("Api/Union/Delete", params, userId, subscriber);
    }

    public Subscription extData(String params, String userId, Subscriber<String> subscriber) {
        return post("Api/Role/Data", params, userId, subscriber);
    }

    public Subscription roleOut(String params, String userId, Subscriber<String> subscriber) {
        return post("Api/Role/Out", params, userId, subscriber);
    }

    public Subscription realNameInfo(String params, String userId, Subscriber<String> subscriber) {
        return post("Api/User/RealNameInfo", params, userId, subscriber);
    }

    public Subscription realName(String params, String userId, Subscriber<String> subscriber) {
        return post("Api/User/RealName", params, userId, subscriber);
    }

    public Subscription bindPhone(String params, String userId, Subscriber<String> subscriber) {
        return post("Api/User/BindPhone", params, userId, subscriber);
    }
}
