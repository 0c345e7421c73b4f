/*
 * Robolectric tests of ApiSevice against a GameServer stub started with port 0, whose URL is saved
 * in the preference ApiSevice reads for its server. Answer turns ApiSevice's callback into a
 * polled wait, so requests can be made and checked one after another. The tests cover coupon grant
 * limits and the date-keyed today-limit flags, the error path when the server is down, the coin
 * and withdrawal answers, and the switches that allow zhuitou ads.
 */
package com.daltedex.module_pixelpaint.net;

import static com.game.matrix_crazygame.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.benefit.model.AwardTotalResult;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.benefit.model.WithdrawResult;
import com.daltedex.module_pixelpaint.common.CouponSourceUtil;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.smartdialer.Controller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import stubserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ApiSeviceTest {
    private GameServer server;

    /**
     * Keeps the value or error from the callback. await polls until one of them arrives and
     * returns the value, which is null when only an error came.
     */
    static class Answer<T> implements ApiSevice.ObserverCallBack<T> {
        T value;
        Throwable error;

        @Override
        public void onNext(T t) {
            value = t;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        T await() {
            waitUntil(() -> value != null || error != null);
            return value;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new GameServer(0);
        server.start();
        // Every request in these tests reaches the stub through this preference.
        PrefUtil.setKey(ApiSevice.KEY_SERVER_URL, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private BaseResponse<CouponInfo> coupon(int source, int num) {
        Answer<BaseResponse<CouponInfo>> answer = new Answer<>();
        ApiSevice.getInstance().getCoupon(source, num, answer);
        return answer.await();
    }

    @Test
    public void couponGrantedUntilSourceLimitThenFlagsHoldForToday() {
        // Each of the SOURCE_DAILY_GRANTS grants for source 49 succeeds with 2000 and the
        // requested count of 2.
        for (int i = 0; i < GameServer.SOURCE_DAILY_GRANTS; i++) {
            BaseResponse<CouponInfo> granted = coupon(49, 2);
            assertEquals(2000, granted.resultCode);
            assertEquals(2, granted.result.count);
        }
        // One more grant for source 49 gets 20052. Source 48 still gets 2000, and a count of 0
        // gets 20051.
        assertEquals(20052, coupon(49, 2).resultCode);
        assertEquals(2000, coupon(48, 2).resultCode);
        assertEquals(20051, coupon(48, 0).resultCode);

        // The flags are per source: setting one for 49 leaves 48 unset.
        CouponSourceUtil.setTodayLimit(49);
        ZhuitouUtil.setTodayLimit();
        assertTrue(CouponSourceUtil.isTodayLimit(49));
        assertFalse(CouponSourceUtil.isTodayLimit(48));
        assertTrue(ZhuitouUtil.isTodayLimit());
        // A flag is a date string saved under KEY_SOURCE_LIMIT plus the source, or under
        // KEY_TODAY_LIMIT. A past date reads as not limited.
        PrefUtil.setKey(CouponSourceUtil.KEY_SOURCE_LIMIT + 49, "2020-01-01");
        PrefUtil.setKey(ZhuitouUtil.KEY_TODAY_LIMIT, "2020-01-01");
        assertFalse(CouponSourceUtil.isTodayLimit(49));
        assertFalse(ZhuitouUtil.isTodayLimit());
    }

    @Test
    public void dailyCategoryLimit() {
        // Source 1 takes DAILY_COUPONS − 1 coupons, so 2 more exceeds DAILY_COUPONS. Source 2 is
        // refused with 20062 although it has had no grant.
        assertEquals(2000, coupon(1, GameServer.DAILY_COUPONS - 1).resultCode);
        assertEquals(20062, coupon(2, 2).resultCode);
    }

    @Test
    public void networkFailureReachesOnError() {
        // With the server stopped, the request ends in onError, and await returns null.
        server.stop();
        Answer<BaseResponse<CouponInfo>> answer = new Answer<>();
        ApiSevice.getInstance().getCoupon(49, 2, answer);
        answer.await();
        assertNotNull(answer.error);
    }

    @Test
    public void coinsCoinInfoAndWithdrawal() {
        List<BaseResponse<SendCoins>> sent = new ArrayList<>();
        // sendCoins takes an rx Subscriber rather than the callback, so its answers are collected
        // in a list.
        Subscriber<BaseResponse<SendCoins>> subscriber = new Subscriber<BaseResponse<SendCoins>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<SendCoins> response) {
                sent.add(response);
            }
        };
        ApiSevice.getInstance().sendCoins("img1", 2, true, subscriber);
        waitUntil(() -> sent.size() == 1);
        // The stub answers with 100 coins, showCash and one coupon, and coin info then reports a
        // total of 100.
        assertEquals(100, sent.get(0).result.coins);
        assertTrue(sent.get(0).result.showCash);
        assertEquals(1, sent.get(0).result.couponNum);

        Answer<BaseResponse<AwardTotalResult>> info = new Answer<>();
        ApiSevice.getInstance().getCoinInfo(info);
        assertEquals(100, info.await().result.total);

        Answer<BaseResponse<WithdrawResult>> first = new Answer<>();
        // The first withdrawal of 30 gets 2000 with isMorrow false, and the second gets isMorrow
        // true. A withdrawal of 1000 gets 20071.
        ApiSevice.getInstance().withdraw(1, 30, first);
        assertEquals(2000, first.await().resultCode);
        assertFalse(first.value.result.isMorrow);
        Answer<BaseResponse<WithdrawResult>> second = new Answer<>();
        ApiSevice.getInstance().withdraw(1, 30, second);
        assertTrue(second.await().result.isMorrow);
        Answer<BaseResponse<WithdrawResult>> tooMuch = new Answer<>();
        ApiSevice.getInstance().withdraw(2, 1000, tooMuch);
        assertEquals(20071, tooMuch.await().resultCode);
    }

    @Test
    public void zhuitouAdsShowOnlyWithAdsAndSwitchOn() {
        // Zhuitou ads are allowed by default. Turning off either the zhuitou switch or the general
        // ad switch forbids them.
        assertTrue(ZhuitouUtil.canShowZhuiTouAd());
        PrefUtil.setKey(Controller.KEY_ZHUITOU_AD, false);
        assertFalse(ZhuitouUtil.canShowZhuiTouAd());
        PrefUtil.setKey(Controller.KEY_ZHUITOU_AD, true);
        PrefUtil.setKey(AdUtils.KEY_AD_OPEN, false);
        assertFalse(ZhuitouUtil.canShowZhuiTouAd());
    }
}
