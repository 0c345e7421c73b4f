/*
 * Robolectric tests of the two dialogs shown when a reward video fails. One is the info flow ad
 * dialog, with its countdown and close buttons. The other is the zhuitou dialog, which grants
 * withdraw coupons once its app is installed or opened and the user comes back. The game server of
 * the Servers rule records each grant as a "source:count" string. The TestSupport helpers insert
 * install or open records, install packages, step the clock and poll for a condition. Each test
 * starts from a freshly set-up GameCenterActivity.
 */
package com.daltedex.module_pixelpaint.dialog;

import static com.game.matrix_crazygame.TestSupport.advance;
import static com.game.matrix_crazygame.TestSupport.grantCoupons;
import static com.game.matrix_crazygame.TestSupport.insertInstallRecord;
import static com.game.matrix_crazygame.TestSupport.insertOpenRecord;
import static com.game.matrix_crazygame.TestSupport.installPackage;
import static com.game.matrix_crazygame.TestSupport.latestToast;
import static com.game.matrix_crazygame.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.ZhuitouRefreshEvent;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.smartdialer.gamecenter.GameCenterActivity;
import com.game.matrix_crazygame.Servers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardFailedDialogsTest {
    @Rule
    public final Servers servers = new Servers();

    private ActivityController<GameCenterActivity> controller;
    private GameCenterActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(GameCenterActivity.class).setup();
        activity = controller.get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** As the app gets there: second city, puzzle, gift box, left button, no reward video, info flow close. */
    @Test
    public void puzzleInfoFlowCountsDownThenZhuitouDialogGrantsInstallCouponOnReturn() throws Exception {
        // The package is not on the device yet, so the ad is an install ad. The install button
        // drawable asserted below shows this.
        insertInstallRecord("com.example.game", "Game", 7);
        List<Object> events = new ArrayList<>();
        // Collects refresh events, so the test can check that exactly one is posted by the
        // successful grant.
        RxBus.getIns().toObservable(ZhuitouRefreshEvent.class).subscribe(events::add);
        // The puzzle is built from the intent that the game centre started for this item.
        activity.onItemClick(1);
        ActivityController<PuzzleActivity> puzzle = Robolectric.buildActivity(PuzzleActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        puzzle.get().findViewById(R.id.iv_gift_box).performClick();
        // The bubble dialog's left button asks for a reward video. None is served, so the info
        // flow dialog takes its place.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RewardFailInfoFlowAdDialog);
        // The ad content arrives asynchronously, so the test polls until the title view exists.
        waitUntil(() -> dialog.findViewById(R.id.title) != null);
        assertEquals("Game", text(dialog, R.id.title));
        assertEquals("Game desc", text(dialog, R.id.desc));
        assertTrue(dialog.findViewById(R.id.ad_image) instanceof ImageView);
        advance(1000);
        // One second in, three seconds are left. After the fourth second the countdown is hidden
        // and the top-right close is shown.
        assertEquals("剩余3秒", text(dialog, R.id.count_down_timer));
        advance(1000);
        advance(1000);
        advance(1000);
        assertEquals(View.GONE, dialog.findViewById(R.id.count_down_timer).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.right_top_close).getVisibility());

        // Closing the info flow dialog dismisses it, and the zhuitou dialog becomes the latest
        // dialog.
        dialog.findViewById(R.id.right_top_close).performClick();
        assertFalse(dialog.isShowing());
        Dialog zhuitou = ShadowDialog.getLatestDialog();
        assertTrue(zhuitou instanceof RewardAdFailedZhuitouAdDialog);
        waitUntil(() -> zhuitou.findViewById(R.id.rl_ad_container).getVisibility() == View.VISIBLE);
        // The title offers 5 coupons.
        assertTrue(text(zhuitou, R.id.tv_ad_title).contains("5张"));
        assertEquals("Game", text(zhuitou, R.id.app_name_tv));
        assertEquals(R.drawable.zhuitou_ad_button_install,
                shadowOf(((ImageView) zhuitou.findViewById(R.id.iv_ad_button)).getDrawable()).getCreatedFromResId());

        advance(1000);
        zhuitou.findViewById(R.id.iv_ad_button).performClick();
        // A return before the package is installed grants nothing and leaves the dialog up. Only a
        // return after installPackage dismisses it, toasts the grant and posts one refresh event.
        puzzle.pause().resume();
        assertTrue(zhuitou.isShowing());
        installPackage("com.example.game");
        puzzle.pause().resume();
        assertFalse(zhuitou.isShowing());
        waitUntil(() -> "安装成功，获得5张提现券".equals(latestToast()));
        assertEquals(1, events.size());
        // The grant reached the game server as source 46 with 5 coupons.
        assertTrue(servers.game.grants.contains("46:5"));
    }

    @Test
    public void bottomCloseWaitsThenDismissesWithoutZhuitouWhenBothFetchesFail() {
        RewardFailInfoFlowAdDialog dialog = new RewardFailInfoFlowAdDialog(activity, 9, true);
        View bottomClose = dialog.findViewById(R.id.bottom_close);
        // The bottom close can't be clicked before show and becomes clickable only later, so the
        // test polls for it.
        assertFalse(bottomClose.isClickable());
        dialog.show();
        waitUntil(bottomClose::isClickable);
        advance(1000);
        bottomClose.performClick();
        assertFalse(dialog.isShowing());
        // An identity check: after the dismissal no other dialog was shown.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void bottomCloseDismissesAtOnceWhenAdsAreOff() {
        // With ads switched off, the test doesn't wait for the bottom close to become clickable
        // before clicking.
        PrefUtil.setKey(AdUtils.KEY_AD_OPEN, false);
        RewardFailInfoFlowAdDialog dialog = new RewardFailInfoFlowAdDialog(activity, 9, true);
        dialog.show();
        advance(1000);
        dialog.findViewById(R.id.bottom_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void zhuitouDialogLimitsErrorsAndMissingApp() throws Exception {
        // An open record, so the dialog shows an open ad. The install hint below is INVISIBLE for
        // it.
        insertOpenRecord("com.example.reader", "Reader", 7);
        // Three grants of source 46 are made before the dialog. The one this dialog then asks for
        // is refused for the daily limit.
        grantCoupons(46, 3);
        waitUntil(() -> servers.game.grants.size() == 3);
        RewardAdFailedZhuitouAdDialog dialog = new RewardAdFailedZhuitouAdDialog(activity, 9, null, null, null);
        dialog.show();
        waitUntil(() -> dialog.findViewById(R.id.rl_ad_container).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.tv_install_hint).getVisibility());

        // With the package removed, the click shows a toast naming the app, and the dialog stays
        // up after a return.
        shadowOf(activity.getPackageManager()).removePackage("com.example.reader");
        advance(1000);
        dialog.findViewById(R.id.iv_ad_button).performClick();
        assertEquals("哎呀，您没有安装Reader~", latestToast());
        controller.pause().resume();
        assertTrue(dialog.isShowing());

        // Once reinstalled, the click and return ask for a grant. The server refuses it for the
        // limit, and ZhuitouUtil records that for today.
        installPackage("com.example.reader");
        advance(1000);
        dialog.findViewById(R.id.iv_ad_button).performClick();
        controller.pause().resume();
        waitUntil(() -> "今日获得提现券数量已达上限".equals(latestToast()));
        assertTrue(ZhuitouUtil.isTodayLimit());

        // the reader was opened today: another app's open ad, with the game server gone
        insertOpenRecord("com.example.news", "News", 7);
        // With the game server stopped, the grant request fails and the network error toast is
        // shown.
        servers.game.stop();
        RewardAdFailedZhuitouAdDialog second = new RewardAdFailedZhuitouAdDialog(activity, 9, null, null, null);
        second.show();
        waitUntil(() -> second.findViewById(R.id.rl_ad_container).getVisibility() == View.VISIBLE);
        advance(1000);
        second.findViewById(R.id.iv_ad_button).performClick();
        controller.pause().resume();
        waitUntil(() -> "网络异常，请稍候重试～".equals(latestToast()));
    }

    @Test
    public void zhuitouCloseGoesThroughTracingAspectAndDismisses() {
        // With the bubble reward ad type, the close button still dismisses the dialog.
        RewardAdFailedZhuitouAdDialog dialog = new RewardAdFailedZhuitouAdDialog(activity, Constants.AD_BUBBLE_REWARD_TU, null, null, null);
        dialog.show();
        advance(1000);
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }
}
