/*
 * A ConstraintLayout that inflates its own ad container and keeps feed ads showing in it through
 * an EmbededAdPresenter with a fixed unit and a custom material layout. showAd starts a fetch; a
 * failed fetch, a click or a disable schedules another fetch three seconds later, so it loops on
 * its own. setEnalbe(false) and onDestroy end the loop, because showEmbeddedAd returns early when
 * either flag is set. setMode only records the source that getSource reports.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

/**
 * 封装信息流广告view
 */
public class StreamAdView extends ConstraintLayout {
    /**
     * Read by showEmbeddedAd; setEnalbe(false) sets it, which stops future fetches including
     * pending retries.
     */
    boolean mClosed = false;
    AdContainer mAdContainer;
    ImageView mIvAd;
    private EmbededAdPresenter embededAdPresenter;
    IEmbeddedMaterial mMaterial;
    private AdCustomMaterialView adCustomMaterialView;
    private boolean mIsFromCouponCenter = false;
    /**
     * Set by onDestroy. It stops new retries from being scheduled, and a retry already posted
     * then does nothing.
     */
    boolean isOnDestroy = false;

    public StreamAdView(Context context) {
        this(context, null);
    }

    public StreamAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor, so the presenter and material view exist before showAd can be
     * called.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_stream_ad_view, this);
        mAdContainer = findViewById(R.id.ad_view_container);
        initStreamAd();
    }

    private void initStreamAd () {
        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_bbase_holder_puzzle_bottom_stream);
        }
        if (embededAdPresenter == null) {
            embededAdPresenter = new EmbededAdPresenter(Constants.AD_REWARD_AD_FETCH_FAILED_INFO_FLOW_TU);
        }
    }

    /**
     * Disabling does not hide an ad that is already shown; it only makes later fetches return
     * early.
     */
    public void setEnalbe(boolean enable) {
        mClosed = !enable;
    }

    public boolean getEnable (){
        return !mClosed;
    }

    public void showAd() {
        TLog.i("xialoong", "showAd exe");
        showEmbeddedAd();
    }

    /**
     * Each call registers a new listener, and every retry calls this method again, so the flag
     * checks at the top guard every attempt.
     */
    private void showEmbeddedAd() {
        if (mClosed || isOnDestroy) {
            return;
        }
        TLog.i("xialoong", "showEmbeddedAd exe");
        embededAdPresenter.showEmbededAd(mAdContainer, adCustomMaterialView, new IAdListener() {
            @Override
            public void onAdDisable() {
                // The ad is hidden and a replacement is tried after 3000 ms.
                mAdContainer.setVisibility(View.GONE);
                if (!isOnDestroy) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showEmbeddedAd();
                        }
                    }, 1000 * 3);
                }
            }

            @Override
            public void onFetchAdSuccess(IMaterial materials) {
                mAdContainer.setVisibility(VISIBLE);
            }

            @Override
            public void onAdClick() {
                // A click hides the clicked ad and loads a new one three seconds later.
                mAdContainer.setVisibility(View.GONE);
                if (!isOnDestroy) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showEmbeddedAd();
                        }
                    }, 1000 * 3);
                }
            }

            @Override
            public void onFetchAdFailed() {
                // On failure the container's visibility is left as it was, and only a retry is
                // scheduled.
                if (!isOnDestroy) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showEmbeddedAd();
                        }
                    }, 1000 * 3);
                }
            }
        });
    }


    /**
     * The puzzle flag is ignored here; only the source is kept.
     */
    public void setMode(boolean puzzle, boolean fromCouponCenter) {
        mIsFromCouponCenter = fromCouponCenter;
    }

    final String getSource() {
        return mIsFromCouponCenter ? "coupon_center" : "homepage";
    }

    /**
     * Gives "puzzle" only when the view's context is itself a PuzzleActivity.
     */
    final String getGameName() {
        if (getContext() instanceof PuzzleActivity) {
            return "puzzle";
        } else {
            return "idiomhero";
        }
    }

    /**
     * The presenter is released but not nulled; retries that are already posted see isOnDestroy
     * and return.
     */
    public void onDestroy () {
        isOnDestroy = true;
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
        }
    }

}
