/*
 * Robolectric tests of the puzzle page opened from the game centre's first city. They cover the
 * timer pausing under dialogs, the gift box reward when no reward video is served, coin answer
 * toasts, the withdraw link, the bottom, question-dialog and finish-page ads, the zhuitou coupon
 * on the receive dialog, and difficulty lookup. startPuzzle keeps the puzzle's controller, so
 * tests can pause and resume it to act as leaving and coming back. Ads come from install records
 * inserted beforehand, and grants are read from the stub game server.
 */
package com.daltedex.module_pixelpaint.puzzle;

import static com.game.matrix_crazygame.TestSupport.advance;
import static com.game.matrix_crazygame.TestSupport.grantCoupons;
import static com.game.matrix_crazygame.TestSupport.insertInstallRecord;
import static com.game.matrix_crazygame.TestSupport.installPackage;
import static com.game.matrix_crazygame.TestSupport.latestToast;
import static com.game.matrix_crazygame.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.CouponSourceUtil;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.dialog.BubbleRewardDialog;
import com.daltedex.module_pixelpaint.dialog.GetDoubleCupsDialog;
import com.daltedex.module_pixelpaint.dialog.RewardFailInfoFlowAdDialog;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.puzzle.userdefined.UserDifficultyHolder;
import com.daltedex.module_pixelpaint.view.widget.intro.IntroManager;
import com.daltedex.smartdialer.gamecenter.GameCenterActivity;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.matrix_crazygame.Servers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {
    @Rule
    public final Servers servers = new Servers();

    /**
     * Set by startPuzzle, and null until it runs.
     */
    private ActivityController<PuzzleActivity> controller;

    /** The game centre's first city, Beijing (level 1), opens the puzzle. */
    private PuzzleActivity startPuzzle() {
        GameCenterActivity launcher = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        launcher.onItemClick(0);
        controller = Robolectric.buildActivity(PuzzleActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        return controller.get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void timerStopsWhileSettingsCardOrBubbleDialogIsUp() {
        PuzzleActivity activity = startPuzzle();
        // Three seconds of clock show 00:03. The open settings card stops the timer, so three more
        // seconds leave it at 00:03.
        advance(3000);
        assertEquals("00:03", text(activity.getWindow().getDecorView(), R.id.tv_time));
        activity.findViewById(R.id.iv_setting).performClick();
        advance(3000);
        assertEquals("00:03", text(activity.getWindow().getDecorView(), R.id.tv_time));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("settingDialog")).dismiss();
        advance(1000);

        activity.findViewById(R.id.iv_fancy_card).performClick();
        advance(3000);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fancyCard")).dismiss();
        advance(1000);
        // The fancy card also pauses the timer. Three seconds with it up add nothing, and one
        // second without it moves 00:04 to 00:05.
        assertEquals("00:05", text(activity.getWindow().getDecorView(), R.id.tv_time));

        activity.findViewById(R.id.iv_gift_box).performClick();
        Dialog bubble = ShadowDialog.getLatestDialog();
        assertTrue(bubble instanceof BubbleRewardDialog);
        advance(3000);
        bubble.findViewById(R.id.close).performClick();
        advance(1000);
        // The bubble dialog pauses the timer too. Only the second after closing it counts, so
        // 00:05 becomes 00:06.
        assertEquals("00:06", text(activity.getWindow().getDecorView(), R.id.tv_time));
    }

    @Test
    public void bubbleRewardAdCloseGrantsCoinsAndShowsReceiveDialog() {
        PuzzleActivity activity = startPuzzle();
        // The gift box animates until the reward is granted, and its animation is cleared after
        // that.
        assertTrue(activity.mIvGiftBox.getAnimation() != null);
        activity.findViewById(R.id.iv_gift_box).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        // the only platform serves no reward video: the info flow dialog stands in
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed instanceof RewardFailInfoFlowAdDialog);
        // The bottom close becomes clickable only after a wait, so the test polls for it.
        waitUntil(() -> failed.findViewById(R.id.bottom_close).isClickable());
        advance(1000);
        failed.findViewById(R.id.bottom_close).performClick();
        // Closing the info flow dialog grants the coins, and the receive dialog follows.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GetDoubleCupsDialog);
        // The half-complete flag's key ends in the city name and level, beijing1.
        assertTrue(PrefUtil.getKeyBoolean("puzzle_complete_half_prefixbeijing1", false));
        assertNull(activity.mIvGiftBox.getAnimation());
        assertEquals("+100金币（约1元）", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_coins));
        waitUntil(() -> "100".equals(text(activity.getWindow().getDecorView(), R.id.tv_coins)));
        String time = text(activity.getWindow().getDecorView(), R.id.tv_time);
        // With the receive dialog up the timer doesn't move over two seconds. One second after
        // dismissing the dialog it has moved.
        advance(2000);
        assertEquals(time, text(activity.getWindow().getDecorView(), R.id.tv_time));
        ShadowDialog.getLatestDialog().dismiss();
        advance(1000);
        assertFalse(time.equals(text(activity.getWindow().getDecorView(), R.id.tv_time)));
    }

    @Test
    public void otherCoinCodesToastOnlyWithAppStatusOn() {
        PuzzleActivity activity = startPuzzle();
        BaseResponse<SendCoins> response = new BaseResponse<>();
        // Code 20001 makes no toast. Other codes toast the code, here 500.
        response.resultCode = 20001;
        activity.new SendCoinsSubscriber().onNext(response);
        assertNull(latestToast());
        response.resultCode = 500;
        activity.new SendCoinsSubscriber().onNext(response);
        assertEquals("获得奖励失败，错误码：500", latestToast());
        // With app_status off no toast is made for 501, so the latest toast is still the one for
        // 500.
        PrefUtil.setKey("app_status", false);
        response.resultCode = 501;
        activity.new SendCoinsSubscriber().onNext(response);
        assertEquals("获得奖励失败，错误码：500", latestToast());
    }

    @Test
    public void coinButtonOpensWithdrawPage() {
        PuzzleActivity activity = startPuzzle();
        // The coin count opens WithdrawActivity and sets isGotoWithDraw, which the next resume
        // clears.
        activity.findViewById(R.id.tv_coins).performClick();
        assertTrue(activity.isGotoWithDraw);
        assertEquals(WithdrawActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        assertFalse(activity.isGotoWithDraw);
    }

    @Test
    public void bottomZhuitouAdAfterIntroGrantsCouponThenStreamAdTakesOver() throws Exception {
        insertInstallRecord("com.example.game", "Game", 7);
        PuzzleActivity activity = startPuzzle();
        // The bottom ad stays hidden until the intro is tapped, and the tap records the intro as
        // worked.
        View bottomAd = activity.findViewById(R.id.bottom_container).findViewById(R.id.ad_container);
        advance(1000);
        assertEquals(View.GONE, bottomAd.getVisibility());
        activity.findViewById(R.id.tv_intro).performClick();
        assertTrue(IntroManager.getInst().isPuzzleIntroWorked());
        waitUntil(() -> bottomAd.getVisibility() == View.VISIBLE);
        assertTrue(text(bottomAd, R.id.ad_title).contains("5张"));

        advance(1000);
        // Click, install and return grant source 47 five coupons. The stream ad view then becomes
        // visible.
        bottomAd.performClick();
        installPackage("com.example.game");
        controller.pause().resume();
        waitUntil(() -> servers.game.grants.contains("47:5"));
        waitUntil(() -> activity.findViewById(R.id.stream_ad_view).getVisibility() == View.VISIBLE);

        // the stream ad has nothing yet and retries every 3 s; its first fetch may still be
        // running, so the clock steps on until a retry shows the new ad
        View stream = activity.findViewById(R.id.ad_view_container);
        insertInstallRecord("com.example.other", "Other", 7);
        waitUntil(() -> {
            advance(3000);
            return stream.getVisibility() == View.VISIBLE;
        });
        assertEquals("Other", text(stream, R.id.title));
        controller.destroy();
    }

    @Test
    public void bottomAdCloses() throws Exception {
        // Marking the intro as worked before the start makes the bottom ad show without a tap.
        IntroManager.getInst().onPuzzleIntroWorked();
        insertInstallRecord("com.example.game", "Game", 7);
        PuzzleActivity activity = startPuzzle();
        View bottomAd = activity.findViewById(R.id.bottom_container).findViewById(R.id.ad_container);
        waitUntil(() -> bottomAd.getVisibility() == View.VISIBLE);
        advance(1000);
        bottomAd.findViewById(R.id.close).performClick();
        // The close hides the whole bottom container, not just the ad.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_container).getVisibility());
    }

    @Test
    public void questionDialogShowsQuestionsAndStreamAdWithClose() throws Exception {
        insertInstallRecord("com.example.game", "Game", 7);
        // The beijing question list loads asynchronously, so the dialog is opened only once it is
        // there.
        waitUntil(() -> PuzzleQuestionHolder.getInstance().getQuestionList("beijing") != null);
        PuzzleActivity activity = startPuzzle();
        activity.findViewById(R.id.iv_question).performClick();
        PuzzleQuestionDialog dialog = (PuzzleQuestionDialog) ShadowDialog.getLatestDialog();
        // The first row of the list holds the first beijing question.
        assertTrue(((TextView) ((android.view.ViewGroup) dialog.findViewById(R.id.ll_questions)).getChildAt(0)).getText().toString().startsWith("北京的故宫又叫什么？"));
        waitUntil(() -> dialog.mAdContainer.getVisibility() == View.VISIBLE);
        dialog.mAdContainer.findViewById(R.id.ad_close).performClick();
        assertEquals(View.GONE, dialog.mAdContainer.getVisibility());
    }

    @Test
    public void questionDialogRetriesFailedAdAtMostThreeTimes() {
        PuzzleActivity activity = startPuzzle();
        activity.findViewById(R.id.iv_question).performClick();
        PuzzleQuestionDialog dialog = (PuzzleQuestionDialog) ShadowDialog.getLatestDialog();
        // With no install record every ad fetch fails. The dialog tries three times, and a further
        // second brings no fourth try.
        waitUntil(() -> dialog.mAdFetchTimes == 3);
        advance(1000);
        assertEquals(3, dialog.mAdFetchTimes);
        assertEquals(View.GONE, dialog.mAdContainer.getVisibility());
    }

    @Test
    public void finishPageShowsStreamAdWithCloseWhereAllowed() throws Exception {
        insertInstallRecord("com.example.game", "Game", 7);
        PuzzleActivity activity = startPuzzle();
        activity.findViewById(R.id.tv_finish).performClick();
        PuzzleFinishActivity finish = Robolectric.buildActivity(PuzzleFinishActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        waitUntil(() -> finish.mAdContainer.getVisibility() == View.VISIBLE);
        // With KEY_STREAM_AD_CLOSE at its default the close is shown. Once it is set false, a new
        // finish page from the same intent shows the ad without a close.
        assertEquals(View.VISIBLE, finish.mAdContainer.findViewById(R.id.ad_close).getVisibility());
        finish.mAdContainer.findViewById(R.id.ad_close).performClick();
        assertEquals(View.GONE, finish.mAdContainer.getVisibility());

        PrefUtil.setKey(PixelPaintExpEntry.KEY_STREAM_AD_CLOSE, false);
        PuzzleFinishActivity noClose = Robolectric.buildActivity(PuzzleFinishActivity.class,
                finish.getIntent()).setup().get();
        waitUntil(() -> noClose.mAdContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noClose.mAdContainer.findViewById(R.id.ad_close).getVisibility());
    }

    @Test
    public void receiveDialogZhuitouGrantsCouponOnceAfterClickAndReturnThenHitsLimit() throws Exception {
        int source = Constants.COUPON_SOURCE_RECEIVE_DIALOG_ZHUITOU;
        insertInstallRecord("com.example.game", "Game", 7);
        PuzzleActivity activity = startPuzzle();
        GetDoubleCupsDialog dialog = new GetDoubleCupsDialog(activity, 50, false, 1, d -> { });
        dialog.show();
        View zhuitou = dialog.findViewById(R.id.ll_zhuitou);
        waitUntil(() -> zhuitou.getVisibility() == View.VISIBLE);
        // For an install record, the button carries the install text.
        assertEquals("立即安装", text(zhuitou, R.id.ad_button));
        assertTrue(text(zhuitou, R.id.ad_title).contains("5张"));
        assertEquals("Game", text(zhuitou, R.id.app_name_tv));

        advance(1000);
        zhuitou.findViewById(R.id.ad_button).performClick();
        // A return before the install grants nothing.
        controller.pause().resume();
        assertTrue(servers.game.grants.isEmpty());
        installPackage("com.example.game");
        // A return after the install hides the zhuitou row, toasts the 5-coupon grant and sends
        // source:5 to the server.
        controller.pause().resume();
        waitUntil(() -> zhuitou.getVisibility() == View.GONE);
        assertEquals("安装成功，获得5张提现券", latestToast());
        assertTrue(servers.game.grants.contains(source + ":5"));
        // later returns grant nothing more
        controller.pause().resume();
        controller.pause().resume();
        advance(1000);
        // Exactly one grant was made across all the returns.
        assertEquals(1, servers.game.grants.size());

        // two more grants of the source today, then its limit
        grantCoupons(source, 2);
        // The source now has three grants for today, so the next one is refused.
        waitUntil(() -> servers.game.grants.size() == 3);
        insertInstallRecord("com.example.other", "Other", 7);
        GetDoubleCupsDialog second = new GetDoubleCupsDialog(activity, 50, false, 1, d -> { });
        second.show();
        View other = second.findViewById(R.id.ll_zhuitou);
        waitUntil(() -> other.getVisibility() == View.VISIBLE);
        advance(1000);
        other.findViewById(R.id.ad_button).performClick();
        installPackage("com.example.other");
        controller.pause().resume();
        // On the refusal both limit flags are set and the row stays visible.
        waitUntil(() -> "今日获得提现券数量已达上限".equals(latestToast()));
        assertTrue(ZhuitouUtil.isTodayLimit());
        assertTrue(CouponSourceUtil.isTodayLimit(source));
        assertEquals(View.VISIBLE, other.getVisibility());
        // the refused click is spent: a later return asks again for nothing
        int toasts = ShadowToast.shownToastCount();
        controller.pause().resume();
        // A real sleep gives background work time to run before the toast count is compared.
        Thread.sleep(500);
        advance(1000);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void difficultyDefaultBeforeTableLoadsThenTableEntries() throws Exception {
        // A holder built by reflection skips getInstance, and its table is not loaded. Its lookup
        // for the hard level returns the default easy level.
        java.lang.reflect.Constructor<UserDifficultyHolder> unloaded = UserDifficultyHolder.class.getDeclaredConstructor();
        unloaded.setAccessible(true);
        assertEquals("简单", unloaded.newInstance().getDifficulty("困难").getName());

        UserDifficultyHolder holder = UserDifficultyHolder.getInstance();
        // Unknown names give null only once the table has loaded. After that, table names give
        // their own entries.
        waitUntil(() -> holder.getDifficulty("unknown") == null);
        assertEquals("困难", holder.getDifficulty("困难").getName());
    }
}
