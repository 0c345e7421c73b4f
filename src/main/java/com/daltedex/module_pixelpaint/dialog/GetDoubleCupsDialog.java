/*
 * Shows the coins and coupons just granted. When zhuitou ads may show and today's zhuitou limit
 * isn't reached, it also fetches one embedded ad for the receive-dialog slot. onFetchAdSuccess
 * turns the material into a ZhuitouAdModel with the receive-dialog coupon source and binds it
 * through a ZhuitouAdViewHolderNew into the ll_zhuitou area. While the ad is up, resumes of the
 * owning activity are forwarded to the holder; this stops on reward success or dismissal, and
 * dismissal also stops the presenter and frees the material.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.listener.ZhuitouAdListener;
import com.daltedex.smartdialer.utils.PropertyExchangeUtil;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

/**
 * The receive dialog of a puzzle reward: the coins and coupons granted, and a zhuitou ad that
 * grants more coupons once its app was installed or opened.
 */
public class GetDoubleCupsDialog extends BaseDialog implements IAdListener, ZhuitouAdListener {
    /**
     * Compared with each resumed activity, and used to reach the Application for the lifecycle
     * callbacks.
     */
    private final Activity activity;
    private final int coins;
    private final boolean showCash;
    private final int couponNum;
    private ZhuitouAdViewHolderNew holder;
    private EmbededAdPresenter presenter;
    private IEmbeddedMaterial material;
    private final Application.ActivityLifecycleCallbacks resumeCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity resumed) {
            // Only the owning activity counts, and only once onFetchAdSuccess has created a
            // holder.
            if (resumed == activity && holder != null) {
                holder.onResume();
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    };

    public GetDoubleCupsDialog(Activity activity, int coins, boolean showCash, int couponNum, OnDismissListener onDismiss) {
        super(activity);
        this.activity = activity;
        this.coins = coins;
        this.showCash = showCash;
        this.couponNum = couponNum;
        setOnDismissListener(onDismiss);
        // init runs after the fields are set, because it reads coins, showCash and couponNum.
        init();
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_get_double_cups);
        // For example, 300 coins gives +300金币; with showCash, a cash estimate from
        // PropertyExchangeUtil is appended in brackets.
        String coinText = "+" + coins + "金币";
        if (showCash) {
            coinText += String.format("（约%s元）", PropertyExchangeUtil.formatCashCount(coins));
        }
        ((TextView) findViewById(R.id.tv_coins)).setText(coinText);
        ((TextView) findViewById(R.id.tv_coupon)).setText(String.format("+%d张提现券", couponNum));
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
        if (ZhuitouUtil.canShowZhuiTouAd() && !ZhuitouUtil.isTodayLimit()) {
            // Registered before the request, so no resume after the ad appears is missed; it is
            // unregistered in onRewardSuc and in dismiss.
            activity.getApplication().registerActivityLifecycleCallbacks(resumeCallbacks);
            presenter = new EmbededAdPresenter(Constants.AD_ZHUITOU_RECEIVE_DIALOG_TU);
            // With a null custom view the presenter does no rendering; the container only supplies
            // the context for the request.
            presenter.showEmbededAd(new AdContainer(getContext()), null, this);
        }
    }

    @Override
    public void onFetchAdSuccess(IMaterial fetched) {
        // Ignores materials the holder can't use, and answers that arrive after the dialog was
        // closed.
        if (!(fetched instanceof IEmbeddedMaterial) || !isShowing()) {
            return;
        }
        material = (IEmbeddedMaterial) fetched;
        ZhuitouAdModel model = ZhuitouAdModel.generateFromMaterial(material);
        model.couponSource = Constants.COUPON_SOURCE_RECEIVE_DIALOG_ZHUITOU;
        View zhuitou = findViewById(R.id.ll_zhuitou);
        // The holder gets the zhuitou area, the ad_button view and this dialog as its
        // ZhuitouAdListener.
        holder = new ZhuitouAdViewHolderNew(zhuitou, findViewById(R.id.ad_button), this);
        holder.bindData(model);
        zhuitou.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFetchAdFailed() {
    }

    @Override
    public void onAdDisable() {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onInstall() {
    }

    @Override
    public void onRewardSuc() {
        // Once coupons are granted, the ad area is hidden and resume forwarding ends, while the
        // dialog stays open.
        findViewById(R.id.ll_zhuitou).setVisibility(View.GONE);
        activity.getApplication().unregisterActivityLifecycleCallbacks(resumeCallbacks);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleanup after super.dismiss: stops resume forwarding, makes late fetch answers be
        // dropped, and releases the material if one was fetched.
        activity.getApplication().unregisterActivityLifecycleCallbacks(resumeCallbacks);
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (material != null) {
            material.destroy();
        }
    }
}
