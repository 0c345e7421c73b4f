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
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.ZhuitouRefreshEvent;
import com.daltedex.module_pixelpaint.benefit.model.AwardTotalResult;
import com.daltedex.module_pixelpaint.dialog.BubbleRewardDialog;
import com.daltedex.module_pixelpaint.dialog.FancyCardFragment;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.puzzle.bean.ImageModel;
import com.daltedex.module_pixelpaint.view.GameBottomZhuitouAdFragment;
import com.daltedex.module_pixelpaint.view.GiftBoxView;
import com.daltedex.module_pixelpaint.view.StreamAdView;
import com.daltedex.module_pixelpaint.view.widget.intro.IntroManager;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;

import rx.Subscription;

/**
 * The puzzle screen (its board aside): the timer, the coins, the gift box reward, the settings,
 * card and question dialogs, and the bottom ads. Its listeners are the top-level
 * PuzzleActivity$N classes, so it declares no anonymous class itself.
 */
public class PuzzleActivity extends AppCompatActivity implements GameBottomZhuitouAdFragment.OnZhuiTouFragmentListener {
    private static final String EXTRA_IMAGE = "extra_image";

    ImageModel imageModel;
    boolean hadFragmentShow;
    boolean isGotoWithDraw;
    GiftBoxView mIvGiftBox;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private boolean timing;
    private int seconds;
    private TextView mTvTime;
    private TextView mTvCoins;
    private View mBottomContainer;
    private StreamAdView mStreamAdView;
    private GameBottomZhuitouAdFragment mBottomFragment;
    private Subscription mRefreshSubscription;

    public static void start(Context context, String imageId, int level) {
        Intent intent = new Intent(context, PuzzleActivity.class);
        intent.putExtra(EXTRA_IMAGE, new ImageModel(imageId, level));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        imageModel = (ImageModel) getIntent().getSerializableExtra(EXTRA_IMAGE);
        mTvTime = findViewById(R.id.tv_time);
        mTvCoins = findViewById(R.id.tv_coins);
        mTvCoins.setOnClickListener(new PuzzleActivity$9(this));
        findViewById(R.id.iv_setting).setOnClickListener(new PuzzleActivity$8(this));
        findViewById(R.id.iv_fancy_card).setOnClickListener(v -> showFancyCard());
        findViewById(R.id.iv_question).setOnClickListener(v -> new PuzzleQuestionDialog(this, imageModel.realId).show());
        findViewById(R.id.tv_finish).setOnClickListener(v -> PuzzleFinishActivity.start(this, imageModel));
        mIvGiftBox = findViewById(R.id.iv_gift_box);
        mIvGiftBox.setOnClickListener(v -> showBubbleReward());
        mIvGiftBox.startAnim();
        mStreamAdView = findViewById(R.id.stream_ad_view);
        mBottomContainer = findViewById(R.id.bottom_container);

        mBottomFragment = new GameBottomZhuitouAdFragment();
        mBottomFragment.setMode(true, false);
        mBottomFragment.setFragmentListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.bottom_container, mBottomFragment).commitNow();

        View intro = findViewById(R.id.tv_intro);
        if (!IntroManager.getInst().isPuzzleIntroWorked()) {
            intro.setVisibility(View.VISIBLE);
            intro.setOnClickListener(v -> {
                intro.setVisibility(View.GONE);
                IntroManager.getInst().onPuzzleIntroWorked();
                mBottomFragment.refresh();
            });
        }
        mRefreshSubscription = RxBus.getIns().toObservable(ZhuitouRefreshEvent.class).subscribe(event -> refreshCoinInfo());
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
        if (!hadFragmentShow) {
            startTime();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTime();
        mRefreshSubscription.unsubscribe();
        mStreamAdView.onDestroy();
    }

    void startTime() {
        if (timing) {
            return;
        }
        timing = true;
        handler.postDelayed(tick, 1000);
    }

    void stopTime() {
        timing = false;
        handler.removeCallbacks(tick);
    }

    private void onTick() {
        seconds++;
        mTvTime.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        handler.postDelayed(tick, 1000);
    }

    void refreshCoinInfo() {
        ApiSevice.getInstance().getCoinInfo(new CoinInfoCallBack());
    }

    void requestCoins(boolean left) {
        ApiSevice.getInstance().sendCoins(imageModel.realId, imageModel.level, left, new PuzzleActivity$6(this));
    }

    private void showBubbleReward() {
        hadFragmentShow = true;
        stopTime();
        new BubbleRewardDialog(this, new PuzzleActivity$3(this)).show();
    }

    private void showFancyCard() {
        hadFragmentShow = true;
        stopTime();
        FancyCardFragment card = FancyCardFragment.newInstance(imageModel.realId);
        card.setOnActionListener(new PuzzleActivity$4(this));
        card.show(getSupportFragmentManager(), "fancyCard");
    }

    @Override
    public void onAdClose() {
        mBottomContainer.setVisibility(View.GONE);
    }

    @Override
    public void onZhuiTouAdShow() {
        mStreamAdView.setVisibility(View.GONE);
    }

    /** No zhuitou ad at the bottom: the stream ad takes its place (it retries by itself). */
    @Override
    public void onNoAd() {
        if (mStreamAdView.getVisibility() != View.VISIBLE) {
            mStreamAdView.setVisibility(View.VISIBLE);
            mStreamAdView.showAd();
        }
    }

    /** Shows the coin total and keeps it as the user's cash. */
    private class CoinInfoCallBack implements ApiSevice.ObserverCallBack<BaseResponse<AwardTotalResult>> {
        @Override
        public void onNext(BaseResponse<AwardTotalResult> response) {
            if (response != null && response.resultCode == 2000 && response.result != null) {
                mTvCoins.setText(String.valueOf(response.result.total));
                UserProfile.saveCashToLocalStorage(response.result.total);
            }
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    }
}
