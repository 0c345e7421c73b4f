/*
 * Client for the game server. Each public call builds a request body map and hands it to post,
 * which returns a lazy Observable. Nothing is sent until that Observable is subscribed; the
 * request then runs on the IO scheduler, and its result or error arrives on the main thread.
 * getCoupon, getCoinInfo and withdraw subscribe at once and pass the result to an
 * ObserverCallBack, while sendCoins subscribes the caller's Subscriber and returns the
 * Subscription so the caller can cancel.
 */
package com.daltedex.module_pixelpaint.net;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.AwardTotalResult;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.benefit.model.WithdrawResult;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The game server client. Requests run on the IO scheduler and answer on the main thread; the
 * server's address is the setting game_server_url (by default the app's string of that name).
 */
public class ApiSevice {
    public static final String KEY_SERVER_URL = "game_server_url";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Each task is posted to the main looper, so observeOn(MAIN) delivers onNext and onError on
     * the UI thread.
     */
    private static final Scheduler MAIN = Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));
    /**
     * volatile so the double-checked getInstance never hands another thread a half-built client.
     */
    private static volatile ApiSevice instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public interface ObserverCallBack<T> {
        void onNext(T t);

        void onError(Throwable e);
    }

    public static ApiSevice getInstance() {
        if (instance == null) {
            synchronized (ApiSevice.class) {
                if (instance == null) {
                    instance = new ApiSevice();
                }
            }
        }
        return instance;
    }

    /** Grants num withdrawal coupons from the coupon source. */
    public void getCoupon(int source, int num, ObserverCallBack<BaseResponse<CouponInfo>> callBack) {
        Map<String, Object> body = new HashMap<>();
        body.put("source", source);
        body.put("num", num);
        // The explicit type argument and the anonymous TypeToken keep the full generic response
        // type for Gson, including BaseResponse's parameter.
        subscribe(this.<BaseResponse<CouponInfo>>post("coupon", body, new TypeToken<BaseResponse<CouponInfo>>() {
        }.getType()), callBack);
    }

    /** Grants the coins of a puzzle's half-complete reward (left or right ad). */
    public Subscription sendCoins(String imageId, int level, boolean left, Subscriber<BaseResponse<SendCoins>> subscriber) {
        Map<String, Object> body = new HashMap<>();
        body.put("image_id", imageId);
        body.put("level", level);
        body.put("left", left);
        // Unlike the other calls, this one returns the Subscription; unsubscribing before the
        // answer arrives keeps the subscriber from being called.
        return this.<BaseResponse<SendCoins>>post("coins", body, new TypeToken<BaseResponse<SendCoins>>() {
        }.getType()).subscribe(subscriber);
    }

    /** The user's coin totals; a coin is worth one cent of cash. */
    public void getCoinInfo(ObserverCallBack<BaseResponse<AwardTotalResult>> callBack) {
        // Sends an empty JSON object as the body.
        subscribe(this.<BaseResponse<AwardTotalResult>>post("coin_info", new HashMap<>(), new TypeToken<BaseResponse<AwardTotalResult>>() {
        }.getType()), callBack);
    }

    /** Withdraws amount cents to Alipay (payType 2) or WeChat (payType 1). */
    public void withdraw(int payType, int amount, ObserverCallBack<BaseResponse<WithdrawResult>> callBack) {
        Map<String, Object> body = new HashMap<>();
        body.put("pay_type", payType);
        body.put("amount", amount);
        subscribe(this.<BaseResponse<WithdrawResult>>post("withdraw", body, new TypeToken<BaseResponse<WithdrawResult>>() {
        }.getType()), callBack);
    }

    private <T> void subscribe(Observable<T> observable, ObserverCallBack<T> callBack) {
        // onCompleted is ignored; the callback hears only the single result or the error.
        observable.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onNext(T t) {
                callBack.onNext(t);
            }
        });
    }

    private <T> Observable<T> post(String path, Map<String, Object> body, Type type) {
        return Observable.fromCallable(() -> {
            // Read on every request, so a changed server setting applies to the next call. The
            // base is joined to path with no separator, so it must end in a slash.
            String base = PrefUtil.getKeyString(KEY_SERVER_URL, BaseUtil.getAppContext().getString(R.string.game_server_url));
            Request request = new Request.Builder().url(base + path).post(RequestBody.create(JSON, gson.toJson(body))).build();
            // try-with-resources closes the response and its body on every path, including when an
            // error is thrown.
            try (Response response = client.newCall(request).execute()) {
                // A non-2xx status or a missing body becomes an IOException that goes to onError;
                // for example, status 500 gives the message HTTP 500.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                // A body Gson can't parse into the given type also throws, and fromCallable passes
                // that error to onError.
                T result = gson.fromJson(response.body().string(), type);
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(MAIN);
    }
}
