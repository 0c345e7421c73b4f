/*
 * Runs everything on the puzzle screen around the board: a one-second main-thread timer, the coin
 * total fetched through ApiSevice, and dialogs for the gift box reward, fancy card, settings and
 * questions. The reward, card and coin-grant dialogs set hadFragmentShow and stop the timer, so
 * onResume will not restart it under them. Each of those dialogs clears the flag and calls
 * startTime when it closes. Coins are refreshed at create, on each ZhuitouRefreshEvent from RxBus,
 * after a return from the withdraw page, and after a granted reward. The bottom fragment's
 * callbacks switch between its own ad and the stream ad view.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.ZhuitouRefreshEvent;
import com.daltedex.module_pixelpaint.benefit.model.AwardTotalResult;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.dialog.BubbleRewardDialog;
import com.daltedex.module_pixelpaint.dialog.FancyCardFragment;
import com.daltedex.module_pixelpaint.dialog.GetDoubleCupsDialog;
import com.daltedex.module_pixelpaint.dialog.SettingDialog;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.puzzle.bean.ImageModel;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.view.GameBottomZhuitouAdFragment;
import com.daltedex.module_pixelpaint.view.GiftBoxView;
import com.daltedex.module_pixelpaint.view.StreamAdView;
import com.daltedex.module_pixelpaint.view.widget.intro.IntroManager;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscriber;
import rx.Subscription;

/**
 * The puzzle screen (its board aside): the timer, the coins, the gift box reward, the settings,
 * card and question dialogs, and the bottom ads.
 */
public class PuzzleActivity extends AppCompatActivity implements GameBottomZhuitouAdFragment.OnZhuiTouFragmentListener {
    /**
     * Intent key for the serialized ImageModel; start writes it and onCreate reads it back.
     */
    private static final String EXTRA_IMAGE = "extra_image";

    /**
     * Read once in onCreate. Its realId and level key the coin request, the question dialog, the
     * fancy card and the completion flag.
     */
    ImageModel imageModel;
    /**
     * True while the reward, card or coin-grant dialog is up; while it is set, onResume leaves the
     * timer stopped.
     */
    boolean hadFragmentShow;
    /**
     * Set by the coin click before the user leaves for withdraw; onResume consumes it so the coins
     * are refreshed once on return.
     */
    boolean isGotoWithDraw;
    GiftBoxView mIvGiftBox;

    /**
     * Uses the main looper so each tick runs on the UI thread and may update mTvTime.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared Runnable, so that removeCallbacks in stopTime finds and drops the pending
     * tick.
     */
    private final Runnable tick = this::onTick;
    /**
     * Guards startTime against posting a second tick chain, which would advance the clock twice
     * per second.
     */
    private boolean timing;
    /**
     * Elapsed seconds. Nothing resets it, so after a pause the count resumes from the same value.
     */
    private int seconds;
    private TextView mTvTime;
    private TextView mTvCoins;
    private View mBottomContainer;
    private StreamAdView mStreamAdView;
    private GameBottomZhuitouAdFragment mBottomFragment;
    private Subscription mRefreshSubscription;

    /**
     * Wraps the image id and level in one ImageModel so onCreate reads both from a single extra.
     */
    public static void start(Context context, String imageId, int level) {
        Intent intent = new Intent(context, PuzzleActivity.class);
        intent.putExtra(EXTRA_IMAGE, new ImageModel(imageId, level));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        // When the activity is opened through start this is the ImageModel put there; without that
        // extra it is null.
        imageModel = (ImageModel) getIntent().getSerializableExtra(EXTRA_IMAGE);
        mTvTime = findViewById(R.id.tv_time);
        mTvCoins = findViewById(R.id.tv_coins);
        // CoinClickListener and SettingClickListener keep this activity and run their click work
        // through the tracing aspect.
        mTvCoins.setOnClickListener(new CoinClickListener(this));
        findViewById(R.id.iv_setting).setOnClickListener(new SettingClickListener(this));
        findViewById(R.id.iv_fancy_card).setOnClickListener(v -> showFancyCard());
        findViewById(R.id.iv_question).setOnClickListener(v -> new PuzzleQuestionDialog(this, imageModel.realId).show());
        // Opens the finish page without ending this activity. The timer stops through onPause, not
        // here.
        findViewById(R.id.tv_finish).setOnClickListener(v -> PuzzleFinishActivity.start(this, imageModel));
        mIvGiftBox = findViewById(R.id.iv_gift_box);
        mIvGiftBox.setOnClickListener(v -> showBubbleReward());
        // The gift box keeps animating until a granted reward calls cancelAnim in
        // SendCoinsSubscriber.
        mIvGiftBox.startAnim();
        mStreamAdView = findViewById(R.id.stream_ad_view);
        mBottomContainer = findViewById(R.id.bottom_container);

        mBottomFragment = new GameBottomZhuitouAdFragment();
        mBottomFragment.setMode(true, false);
        mBottomFragment.setFragmentListener(this);
        // commitNow attaches the fragment synchronously, so mBottomFragment is live before the
        // intro tap can call refresh on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.bottom_container, mBottomFragment).commitNow();

        View intro = findViewById(R.id.tv_intro);
        // The intro overlay shows until it is tapped once. The tap records that in IntroManager
        // and refreshes the bottom fragment.
        if (!IntroManager.getInst().isPuzzleIntroWorked()) {
            intro.setVisibility(View.VISIBLE);
            intro.setOnClickListener(v -> {
                intro.setVisibility(View.GONE);
                IntroManager.getInst().onPuzzleIntroWorked();
                mBottomFragment.refresh();
            });
        }
        // The subscription is kept so onDestroy can unsubscribe; after that, events no longer
        // reach this activity.
        mRefreshSubscription = RxBus.getIns().toObservable(ZhuitouRefreshEvent.class).subscribe(event -> refreshCoinInfo());
        // First fetch of the coin total; the bus events and onResume only refresh it later.
        refreshCoinInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the withdraw page: the coins may have changed.
        if (isGotoWithDraw) {
            isGotoWithDraw = false;
            refreshCoinInfo();
        }
        // Skipped while a dialog has set hadFragmentShow, so coming back from the background does
        // not start the clock under it; the dialog's close restarts it.
        if (!hadFragmentShow) {
            startTime();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending tick; seconds keeps its value for the next start.
        stopTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTime();
        // Ends ZhuitouRefreshEvent delivery; the stream ad view then gets its own onDestroy call.
        mRefreshSubscription.unsubscribe();
        mStreamAdView.onDestroy();
    }

    /**
     * Posts the first tick one second out. Calls made while timing is already true are ignored, so
     * repeated resumes and dialog closes never double the rate.
     */
    void startTime() {
        if (timing) {
            return;
        }
        timing = true;
        handler.postDelayed(tick, 1000);
    }

    /**
     * Clears timing and any queued tick. The next startTime call begins a fresh chain.
     */
    void stopTime() {
        timing = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Each tick increments seconds and reposts itself, forming the chain that stopTime breaks.
     * Example: seconds 125 shows 02:05. Past 99 minutes the minutes field simply widens, so 6000
     * shows 100:00.
     */
    private void onTick() {
        seconds++;
        mTvTime.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        handler.postDelayed(tick, 1000);
    }

    /**
     * Asks ApiSevice for the coin total; CoinInfoCallBack writes it into mTvCoins.
     */
    void refreshCoinInfo() {
        ApiSevice.getInstance().getCoinInfo(new CoinInfoCallBack());
    }

    /**
     * left is true from onLeftAdClose and false from onRightAdClose. The answer goes to
     * SendCoinsSubscriber, keyed by this image's realId and level.
     */
    void requestCoins(boolean left) {
        ApiSevice.getInstance().sendCoins(imageModel.realId, imageModel.level, left, new SendCoinsSubscriber());
    }

    /**
     * Marks a dialog as shown and stops the clock before opening the reward dialog, so
     * BubbleRewardCallback.onClose can resume it.
     */
    private void showBubbleReward() {
        hadFragmentShow = true;
        stopTime();
        new BubbleRewardDialog(this, new BubbleRewardCallback()).show();
    }

    /**
     * Uses the same pause pattern as the reward dialog; FancyCardActionListener.onClose resumes
     * the timer.
     */
    private void showFancyCard() {
        hadFragmentShow = true;
        stopTime();
        FancyCardFragment card = FancyCardFragment.newInstance(imageModel.realId);
        card.setOnActionListener(new FancyCardActionListener());
        card.show(getSupportFragmentManager(), "fancyCard");
    }

    @Override
    public void onAdClose() {
        // Hides the whole bottom container; nothing in this class makes it visible again.
        mBottomContainer.setVisibility(View.GONE);
    }

    @Override
    public void onZhuiTouAdShow() {
        // The bottom fragment is showing its own ad, so the stream ad view is hidden and only one
        // bottom ad shows.
        mStreamAdView.setVisibility(View.GONE);
    }

    /** No zhuitou ad at the bottom: the stream ad takes its place (it retries by itself). */
    @Override
    public void onNoAd() {
        // The visibility check stops repeated onNoAd calls from asking the stream ad view for
        // another ad while it is already shown.
        if (mStreamAdView.getVisibility() != View.VISIBLE) {
            mStreamAdView.setVisibility(View.VISIBLE);
            mStreamAdView.showAd();
        }
    }

    /** Shows the coin total and keeps it as the user's cash. */
    private class CoinInfoCallBack implements ApiSevice.ObserverCallBack<BaseResponse<AwardTotalResult>> {
        @Override
        public void onNext(BaseResponse<AwardTotalResult> response) {
            // Only code 2000 with a result updates the text and the saved cash; any other answer
            // leaves the last shown total.
            if (response != null && response.resultCode == 2000 && response.result != null) {
                mTvCoins.setText(String.valueOf(response.result.total));
                UserProfile.saveCashToLocalStorage(response.result.total);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors are only printed, and the coin text keeps its old value.
            e.printStackTrace();
        }
    }

    // Fragment状态监听
    class BubbleRewardCallback implements BubbleRewardDialog.OnActionCallback {
        /**
         * Clearing hadFragmentShow before startTime lets the puzzle timer resume once the reward
         * dialog closes.
         */
        public void onClose() {
            hadFragmentShow = false;
            startTime();
        }

        /**
         * Left and right ad closes differ only in the flag passed to requestCoins.
         */
        public void onLeftAdClose() {
            requestCoins(true);
        }

        public void onRightAdClose() {
            requestCoins(false);
        }
    }

    class FancyCardActionListener implements FancyCardFragment.OnActionListener {
        /**
         * Closing the card clears hadFragmentShow and resumes the timer, same as the reward dialog.
         */
        public void onClose() {
            hadFragmentShow = false;
            startTime();
        }
    }

    /**
     * Handles the coin grant result; errors are only printed, so a failed request shows the user
     * nothing.
     */
    class SendCoinsSubscriber extends Subscriber<BaseResponse<SendCoins>> {
        public void onCompleted() {
        }

        public void onError(Throwable throwable) {
            throwable.printStackTrace();
        }

        public void onNext(BaseResponse<SendCoins> sendCoinsBaseResponse) {
            // Read before the result check; it matters only for the failure toast below.
            boolean isGraySwitchOn = PrefUtil.getKeyBoolean("app_status", true);
            // Only resultCode 2000 with a non-null result grants the reward.
            if (!(sendCoinsBaseResponse == null || sendCoinsBaseResponse.resultCode != 2000 || sendCoinsBaseResponse.result == null)) {
                // The completion flag is saved before the liveness check, so it persists even if the
                // activity is gone.
                PrefUtil.setKey("puzzle_complete_half_prefix" + imageModel.realId + imageModel.level, true);
                // The response can arrive after the activity has finished; this check keeps the
                // dialog from opening on a dead window.
                if (ContextUtil.activityIsAlive(PuzzleActivity.this)) {
                    mIvGiftBox.cancelAnim();
                    // The dismiss callback clears hadFragmentShow and restarts the clock, pairing
                    // with the stop just below.
                    new GetDoubleCupsDialog(PuzzleActivity.this, sendCoinsBaseResponse.result.coins, sendCoinsBaseResponse.result.showCash, sendCoinsBaseResponse.result.couponNum, dialogInterface -> {
                        hadFragmentShow = false;
                        startTime();
                    }).show();
                    // The timer stops while the dialog is up; its dismiss callback restarts it.
                    hadFragmentShow = true;
                    stopTime();
                }
                // After a granted reward this runs whether or not the activity is alive, so the
                // new total is fetched.
                refreshCoinInfo();
            } else if ((sendCoinsBaseResponse == null || sendCoinsBaseResponse.resultCode != 20001) && isGraySwitchOn) {
                // The toast appears only when the app_status flag is on (default true) and the code is
                // not 20001; a null response shows an empty code.
                ToastUtil.showMessage(BaseUtil.getAppContext(), "获得奖励失败，错误码：" + (sendCoinsBaseResponse == null ? "" : sendCoinsBaseResponse.resultCode));
            }
        }
    }

    /**
     * Keeps the activity and runs its click body through an AspectJ around-closure, so the tracing
     * aspect sees each settings tap.
     */
    static class SettingClickListener implements View.OnClickListener {
        /**
         * Static join-point description, built once in the static initializer and reused for every
         * click.
         */
        private static JoinPoint.StaticPart onClickJoinPoint = null;
        final PuzzleActivity activity;

        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("PuzzleActivity.java", SettingClickListener.class);
            // The signature describes onClick as taking View v and returning void; the join point
            // reports this signature to the aspect.
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.puzzle.PuzzleActivity$SettingClickListener", "android.view.View", "v", "", "void"), 696);
        }

        SettingClickListener(PuzzleActivity activity) {
            this.activity = activity;
        }

        /**
         * Does the click work: show settings, record the event, then pause the timer until the
         * dialog's listener resumes it.
         */
        static final void onClick_aroundBody0(SettingClickListener listener, View v, JoinPoint joinPoint) {
            SettingDialog settingDialog = new SettingDialog();
            settingDialog.setListener(new SettingDialogListener(listener));
            // The activity here is a PuzzleActivity and so an AppCompatActivity, so
            // getAppCompActivity returns it rather than null.
            settingDialog.show(ContextUtil.getAppCompActivity(listener.activity).getSupportFragmentManager(), "settingDialog");
            StatRecorder.recordEvent("path_puzzle", "set_button_click");
            // Stops the clock without setting hadFragmentShow; SettingDialogListener.onDismiss
            // restarts it.
            listener.activity.stopTime();
        }

        /**
         * Does no click work directly; it wraps this, v and the join point in a closure and hands it
         * to the tracing aspect.
         */
        public void onClick(View v) {
            com.bytedance.applog.b.a.a(v);
            // The join point carries this as both this and target, with v as the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
            // Packs the listener, view and join point in the order AjcClosure1.run unpacks them.
            AjcClosure1 closure = new AjcClosure1(new Object[]{this, v, joinPoint});
            // The aspect decides when to run the closure; the click work happens only through
            // AjcClosure1.run.
            aspect.a(closure.linkClosureAndJoinPoint(69648));
        }

        /**
         * Holds the outer listener so onDismiss can reach the activity's timer.
         */
        static class SettingDialogListener implements SettingDialog.OnSettingDialogListener {
            final SettingClickListener listener;

            SettingDialogListener(SettingClickListener listener) {
                this.listener = listener;
            }

            /**
             * Resumes the timer paused when the settings dialog was opened.
             */
            public void onDismiss() {
                this.listener.activity.startTime();
            }
        }

        /**
         * Around-closure whose state array holds the click arguments captured in onClick.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            /**
             * Unpacks state in the order onClick packed it: listener, view, join point.
             */
            public Object run(Object[] args) {
                // The args parameter is ignored; the state captured at construction is used
                // instead.
                onClick_aroundBody0((SettingClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Uses the same aspect-wrapped click pattern as SettingClickListener, here for the coin total
     * view.
     */
    static class CoinClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickJoinPoint = null;
        final PuzzleActivity activity;

        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("PuzzleActivity.java", CoinClickListener.class);
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.puzzle.PuzzleActivity$CoinClickListener", "android.view.View", "v", "", "void"), 727);
        }

        CoinClickListener(PuzzleActivity activity) {
            this.activity = activity;
        }

        /**
         * Marks isGotoWithDraw on PuzzleActivity, then records the withdraw click under the puzzle
         * game.
         */
        static final void onClick_aroundBody0(CoinClickListener listener, View v, JoinPoint joinPoint) {
            // PixelPaintExpEntry.onCoinClick is called first. The flag set next makes onResume
            // refresh the coins on return.
            PixelPaintExpEntry.onCoinClick();
            listener.activity.isGotoWithDraw = true;
            Map<String, Object> map = new HashMap<>();
            map.put("event", "withdraw_cash_button_click");
            map.put("game", "puzzle");
            StatRecorder.record("path_game_page", map);
        }

        /**
         * Hands this, v and the join point to the aspect through AjcClosure1, whose run calls
         * onClick_aroundBody0.
         */
        public void onClick(View v) {
            com.bytedance.applog.b.a.a(v);
            // The join point carries this as both this and target, with v as the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
            // Packs the listener, view and join point in the order that run expects.
            AjcClosure1 closure = new AjcClosure1(new Object[]{this, v, joinPoint});
            aspect.a(closure.linkClosureAndJoinPoint(69648));
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            /**
             * Unpacks state in the order onClick packed it: listener, view, join point.
             */
            public Object run(Object[] args) {
                // The args parameter is ignored; the state captured at construction is used
                // instead.
                onClick_aroundBody0((CoinClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
