/*
 * Checks WithdrawActivity's result page under Robolectric: the texts after Alipay and WeChat
 * withdrawals, the layout margins on short and tall screens, and the ad on the result page with
 * its fallback rules. open() first has the coin API grant coins through the Servers stubs, then
 * saves local cash and builds the activity. withdraw() clicks a button, waits until the result
 * container holds a new AlipayResultFragment, and returns that fragment's view. Successive
 * withdrawals in one test run against the same activity, so each later result depends on the ones
 * before it.
 */
package com.game.baseutil.withdraw;

import static com.game.matrix_crazygame.TestSupport.advance;
import static com.game.matrix_crazygame.TestSupport.insertInstallRecord;
import static com.game.matrix_crazygame.TestSupport.insertNagaRecord;
import static com.game.matrix_crazygame.TestSupport.insertOpenRecord;
import static com.game.matrix_crazygame.TestSupport.installPackage;
import static com.game.matrix_crazygame.TestSupport.latestToast;
import static com.game.matrix_crazygame.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.commercial.RiskControlUtil;
import com.daltedex.module_pixelpaint.common.CouponSourceUtil;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.game.baseutil.withdraw.view.AlipayResultFragment;
import com.game.matrix_crazygame.R;
import com.game.matrix_crazygame.Servers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {
    @Rule
    public final Servers servers = new Servers();

    /**
     * Kept in a field so tests can call pause().resume() on the activity that open() built.
     */
    private ActivityController<WithdrawActivity> controller;

    /** The server grants 100 coins; the page shows the given local cash. */
    private WithdrawActivity open(int localCash) {
        // A one-element array lets the anonymous subscriber set the flag that the lambda below
        // reads; only onNext sets it, so an error leaves it false and the wait cannot end through
        // this flag.
        boolean[] granted = {false};
        ApiSevice.getInstance().sendCoins("img", 1, true, new Subscriber<BaseResponse<com.daltedex.module_pixelpaint.benefit.model.SendCoins>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<com.daltedex.module_pixelpaint.benefit.model.SendCoins> r) {
                granted[0] = true;
            }
        });
        waitUntil(() -> granted[0]);
        // Cash is saved after the grant has arrived and before setup, so the page is built reading
        // this value.
        UserProfile.saveCashToLocalStorage(localCash);
        controller = Robolectric.buildActivity(WithdrawActivity.class).setup();
        return controller.get();
    }

    private View withdraw(WithdrawActivity activity, int button) {
        // The current fragment is captured before the click and the wait compares by reference, so
        // a repeated withdrawal that puts a new AlipayResultFragment in place is still detected.
        Object before = activity.getSupportFragmentManager().findFragmentById(R.id.result_container);
        activity.findViewById(button).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.result_container) != before);
        return ((AlipayResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.result_container)).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void resultTextsForAlipayWechatNowTomorrowAndFailure() throws Exception {
        // Starting from local cash 1000, the first Alipay withdrawal must show the instant-arrival
        // hint, and the head cash must then read 9.7元.
        WithdrawActivity activity = open(1000);
        View alipay = withdraw(activity, R.id.btn_alipay);
        assertEquals("提现秒到账，注意查收支付宝钱包", text(alipay, R.id.hint));
        assertEquals("9.7元", text(activity.getWindow().getDecorView(), R.id.cash_tv));

        // The first WeChat withdrawal uses the right-now hint string and the next one uses the
        // tomorrow hint, so the result depends on how many withdrawals came before.
        View now = withdraw(activity, R.id.btn_wechat);
        assertEquals(activity.getString(R.string.withdraw_result_hint_right_now), text(now, R.id.hint));
        assertEquals("微信提现申请已提交", text(now, R.id.result_main_title_tv));
        assertEquals("微信查询方式：微信 > 我 > 支付 > 钱包 > 账单", text(now, R.id.bottom));

        View morrow = withdraw(activity, R.id.btn_wechat);
        assertEquals(activity.getString(R.string.withdraw_result_hint_morrow), text(morrow, R.id.hint));

        // The fourth withdrawal in this run fails: the title shows the abnormal-withdrawal
        // message, and both hint and bottom are GONE.
        View failed = withdraw(activity, R.id.btn_alipay);
        assertEquals("异常提现！请合规获取金币！", text(failed, R.id.result_main_title_tv));
        assertEquals(View.GONE, failed.findViewById(R.id.hint).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.bottom).getVisibility());
        // the default screen is short: hint image and ad area pulled up
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) failed.findViewById(R.id.result_hint_iv).getLayoutParams();
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.dimen_40), lp.topMargin);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void tallScreenKeepsLayoutMargins() {
        WithdrawActivity activity = open(1000);
        View result = withdraw(activity, R.id.btn_alipay);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) result.findViewById(R.id.result_hint_iv).getLayoutParams();
        // At xxhdpi one dp is three pixels, so the expected top margin of 80 times 3, or 240 px,
        // is 80dp kept unchanged on this 891dp-tall screen.
        assertEquals(80 * 3, lp.topMargin);
    }

    @Test
    public void zhuitouAdGrantsCouponWithItsSourceAndReloads() throws Exception {
        // An install record with id 7 makes the result page show an install ad, whose button,
        // title and hint texts are the install variant offering five coupons.
        insertInstallRecord("com.example.game", "Game", 7);
        WithdrawActivity activity = open(1000);
        View page = withdraw(activity, R.id.btn_alipay);
        View ad = page.findViewById(R.id.ad_container);
        waitUntil(() -> ad.getVisibility() == View.VISIBLE);
        assertEquals("立即安装", text(page, R.id.ad_button));
        assertTrue(text(page, R.id.ad_title).contains("5张"));
        assertEquals("请务必允许“疯狂乐斗”安装应用", text(page, R.id.hint_tv));

        // The clock is moved on a second before the click. After the install and a resume, the
        // grant toast must appear, and the game stub must have logged the grant as 49:5.
        advance(1000);
        page.findViewById(R.id.ad_button).performClick();
        installPackage("com.example.game");
        controller.pause().resume();
        waitUntil(() -> "安装成功，获得5张提现券".equals(latestToast()));
        assertTrue(servers.game.grants.contains("49:5"));
    }

    @Test
    public void openAdWithMissingAppToasts() {
        // An open record yields the open-variant button; the package is removed only after the ad
        // is visible, so the click reports the app missing by its title.
        insertOpenRecord("com.example.reader", "Reader", 7);
        WithdrawActivity activity = open(1000);
        View page = withdraw(activity, R.id.btn_alipay);
        waitUntil(() -> page.findViewById(R.id.ad_container).getVisibility() == View.VISIBLE);
        assertEquals("立即打开", text(page, R.id.ad_button));
        shadowOf(activity.getPackageManager()).removePackage("com.example.reader");
        advance(1000);
        page.findViewById(R.id.ad_button).performClick();
        assertEquals("哎呀，您没有安装Reader~", latestToast());
    }

    @Test
    public void todayLimitFallsBackToNagaAdUnlessClosedOrLimited() throws Exception {
        // A naga record with put type 1 and coupon_number 6 is what shows once the zhuitou limit
        // is set for today, with the install-and-register button and a title naming 6张.
        insertNagaRecord("com.example.naga", "Naga", "{\"naga_type\":2,\"naga_put_type\":1,\"coupon_number\":6}");
        ZhuitouUtil.setTodayLimit();
        WithdrawActivity activity = open(1000);
        View page = withdraw(activity, R.id.btn_alipay);
        waitUntil(() -> page.findViewById(R.id.ad_container).getVisibility() == View.VISIBLE);
        assertEquals("立即安装注册", text(page, R.id.ad_button));
        assertTrue(text(page, R.id.ad_title).contains("6张"));

        // Setting the close flag for the withdraw-result naga key hides the ad on the next result.
        // The clock is moved 500 ms so pending loads can run before GONE is asserted.
        PrefUtil.setKey(RiskControlUtil.KEY_CLOSE_NAGA_ICON + AdsConstant.AD_WITHDRAW_RESULT_PAGE_NAGA_STREAM_TU, true);
        View closed = withdraw(activity, R.id.btn_alipay);
        advance(500);
        assertEquals(View.GONE, closed.findViewById(R.id.ad_container).getVisibility());

        PrefUtil.setKey(RiskControlUtil.KEY_CLOSE_NAGA_ICON + AdsConstant.AD_WITHDRAW_RESULT_PAGE_NAGA_STREAM_TU, false);
        // With the close flag cleared, CouponSourceUtil.setTodayLimit(53) on its own must also
        // keep the ad hidden.
        CouponSourceUtil.setTodayLimit(53);
        View limited = withdraw(activity, R.id.btn_alipay);
        advance(500);
        assertEquals(View.GONE, limited.findViewById(R.id.ad_container).getVisibility());
    }

    @Test
    public void nagaPutTypeBelowOneShowsNothing() throws Exception {
        // A naga record with put type 0 shows nothing even though a priority report is still sent:
        // the test waits for exactly one report, moves the clock 100 ms, and expects the container
        // to be GONE.
        insertNagaRecord("com.example.naga", "Naga", "{\"naga_type\":4,\"naga_put_type\":0,\"coupon_number\":6}");
        ZhuitouUtil.setTodayLimit();
        WithdrawActivity activity = open(1000);
        View page = withdraw(activity, R.id.btn_alipay);
        waitUntil(() -> servers.priority.reports.size() == 1);
        advance(100);
        assertEquals(View.GONE, page.findViewById(R.id.ad_container).getVisibility());
    }
}
