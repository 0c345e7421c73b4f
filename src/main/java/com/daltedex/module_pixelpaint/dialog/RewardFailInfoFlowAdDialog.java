/*
 * Shows a non-cancelable dialog after a reward ad fails. The dialog holds an embedded stream ad
 * that is either handed in or fetched, while a second embedded ad is fetched in the background for
 * a follow-up dialog. The constructor runs init, the stream ad setup and then the background
 * fetch. A 3-second timer and the fetch callbacks move mAdStatus from waiting to success or failed
 * and decide when the bottom close becomes clickable. Once an ad is bound, a per-second countdown
 * inside it reveals the top-right close; both closes feed onClick, which either opens
 * RewardAdFailedZhuitouAdDialog with the prefetched ad or destroys it.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.daltedex.business.bbase;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.ads.AdUtils;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.module_pixelpaint.util.ScreenSizeUtil;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.Map;

public class RewardFailInfoFlowAdDialog extends BaseDialog implements View.OnClickListener {

    private TextView countDownTv;
    private View bottomCloseIv;
    private RelativeLayout rlBottom;
    private AdCustomMaterialView adCustomMaterialView;
    private View adContainerWrapper;
    private AdContainer mAdContainer;
    private OnClickListener listener;
    private View rightTopCloseIv;

    /**
     * Status values shared by mAdStatus for the stream ad and mZhuitouAdStatus for the background
     * ad; both start at waiting.
     */
    private final static int AD_STATUS_WAIT = 0;   //加载广告中
    private final static int AD_STATUS_SUCCESS = 1; //加载广告成功
    private final static int AD_STATUS_FAILED = 2;  //加载广告失败

    /**
     * Reused for every path_no_ads record: "tu" is set once in the constructor, and "event" is
     * overwritten before each record.
     */
    private Map<String, Object> statMap;

    private EmbededAdPresenter embededAdPresenter;

    private int mAdStatus = AD_STATUS_WAIT;
    private int mZhuitouAdStatus = AD_STATUS_WAIT;
    /**
     * Calls onFinish 3 seconds after init starts it, and the ticks do nothing. Field initializers
     * run before the constructor body, so the timer already exists when init calls start.
     */
    private CountDownTimer timer = new CountDownTimer(3000, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // A fetch still pending after 3 seconds is treated as failed from here on, so the next
            // bottom close click dismisses the dialog.
            if (mAdStatus != AD_STATUS_SUCCESS) {
                mAdStatus = AD_STATUS_FAILED;
            }
            bottomCloseIv.setClickable(true);
        }
    };
    /**
     * Seconds shown by countDown; dismiss sets it to zero so that a step already posted ends the
     * chain instead of continuing it.
     */
    private int countDownInSec = 3;
    private int failedTu;
    private boolean mCanShowZhuitou;
    private EmbededAdPresenter zhuitouAdPresenter;
    private IEmbeddedMaterial zhuitouMaterial;
    private IEmbeddedMaterial mMaterial;
    private AdContainer zhuitouAdContainer;
    private ZhuitouAdModel zhuitouAdModel;

    /**
     * Passes no material, so initStreamAd always fetches the stream ad.
     */
    public RewardFailInfoFlowAdDialog(@NonNull Context context, int failedTu, boolean canShowZhuitou) {
        this(context, failedTu, null, canShowZhuitou);
    }

    public RewardFailInfoFlowAdDialog(@NonNull Context context, int failedTu, IEmbeddedMaterial material, boolean canShowZhuitou) {
        super(context);
        this.statMap = new HashMap<>();
        this.failedTu = failedTu;
        this.mCanShowZhuitou = canShowZhuitou;
        // A non-null material is bound directly and skips the fetch in initStreamAd.
        this.mMaterial = material;
        statMap.put("tu", failedTu);
        // Order matters: init() sets the content view and bottomCloseIv, and initStreamAd() needs
        // both.
        init();
        initStreamAd();
        initZhuitou();
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_reward_fail_infoflow_ad);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        adContainerWrapper = findViewById(R.id.ad_container_wrapper);
        bottomCloseIv = findViewById(R.id.bottom_close);
        bottomCloseIv.setOnClickListener(this);
        // Stays unclickable until the timer finishes or the stream ad fails, so the ad area is
        // shown for up to 3 seconds first.
        bottomCloseIv.setClickable(false);
        rlBottom = findViewById(R.id.rl_bottom);
        if (timer != null) {
            timer.start();
        }
    }

    @Override
    public void show() {
        // Records the dialog being shown twice: under path_no_ads with the shared map, and under
        // path_direct_ad with the failed tu.
        super.show();
        statMap.put("event", "reward_fail_dialog_show");
        StatRecorder.record("path_no_ads", statMap);
        Map<String, Object> adStatMap = new HashMap<>();
        adStatMap.put("event", "reward_ad_fetch_failed_info_flow_ad_dialog_show");
        adStatMap.put("tu", failedTu);
        StatRecorder.record("path_direct_ad", adStatMap);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only the stream presenter is released here; the background presenter and material stay
        // alive because onClick may hand them to the follow-up dialog.
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
        }
        if (timer != null) {
            timer.cancel();
        }
        countDownInSec = 0;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClose();

        void onBack();
    }

    @Override
    public void onClick(View view) {
        // Drops a click that ClickUtils judges too close to the previous one, so a double tap
        // cannot dismiss twice or open two follow-up dialogs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.bottom_close) {
            statMap.put("event", "reward_fail_dialog_bottom_close");
            StatRecorder.record("path_no_ads", statMap);
            Map<String, Object> adStatMap = new HashMap<>();
            adStatMap.put("event", "reward_ad_fetch_failed_info_flow_ad_close");
            adStatMap.put("sspid", AdUtils.getAdPlatform(mMaterial));
            StatRecorder.record("path_ad_show", adStatMap);
            rlBottom.setVisibility(View.INVISIBLE);
            // Any status other than failed only hides the bottom row and leaves the dialog open.
            if (mAdStatus == AD_STATUS_FAILED) {
                dismiss();
                // The follow-up dialog opens on success and also while the background fetch is
                // still waiting; in the waiting case zhuitouAdModel is still null.
                if (mZhuitouAdStatus != AD_STATUS_FAILED) {
                    showZhuitouDialog();
                } else {
                    // With no follow-up dialog, this dialog still holds the background presenter
                    // and material, so it releases them here.
                    if (zhuitouAdPresenter != null) {
                        zhuitouAdPresenter.onDestroy();
                    }
                    if (zhuitouMaterial != null) {
                        zhuitouMaterial.destroy();
                        zhuitouMaterial = null;
                    }
                }
            }
        } else if(id == R.id.right_top_close){
            statMap.put("event", "reward_fail_dialog_right_top_close");
            StatRecorder.record("path_no_ads", statMap);
            Map<String, Object> adStatMap = new HashMap<>();
            adStatMap.put("event", "reward_ad_fetch_failed_info_flow_ad_close");
            adStatMap.put("sspid", AdUtils.getAdPlatform(mMaterial));
            StatRecorder.record("path_ad_show", adStatMap);
            dismiss();
            if (mZhuitouAdStatus != AD_STATUS_FAILED) {
                showZhuitouDialog();
            } else {
                if (zhuitouAdPresenter != null) {
                    zhuitouAdPresenter.onDestroy();
                }
                if (zhuitouMaterial != null) {
                    zhuitouMaterial.destroy();
                    zhuitouMaterial = null;
                }
            }
        }
    }

    private void initStreamAd() {
        mAdContainer = findViewById(R.id.ad_view_container);
        // Kept hidden until bindData fills it, so a failed or disabled ad leaves no empty box.
        mAdContainer.setVisibility(View.GONE);
        // With ads off, nothing will fetch, so the stream ad counts as failed and the close is
        // enabled at once.
        if (!com.daltedex.dialer.base.advertisement.util.AdUtils.isAdOpen()) {
            mAdStatus = AD_STATUS_FAILED;
            bottomCloseIv.setClickable(true);
            return;
        }
        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_bbase_holder_fetch_reward_failed_dialog);
        }
        if (embededAdPresenter == null) {
            embededAdPresenter = new EmbededAdPresenter(Constants.AD_REWARD_AD_FETCH_FAILED_INFO_FLOW_TU);
            // The template width is the screen width less a 50dp margin. For example, a 1080-pixel
            // screen where dp2px(50) returns 150 gives 930.
            int width = ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.dp2px(50);
            bbase.carrack().setTemplateSize(Constants.AD_REWARD_AD_FETCH_FAILED_INFO_FLOW_TU, width);
        }
        if (mMaterial == null) {
            requestStreamAd();
        } else {
            // A handed-in material has no view yet, so the holder layout is inflated into the
            // container here. This gives bindData the title, desc, countdown and close views to
            // look up.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_bbase_holder_fetch_reward_failed_dialog, null);
            mAdContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bindData(false);
        }
    }

    private void requestStreamAd() {
        embededAdPresenter.showEmbededAd(
                mAdContainer,
                adCustomMaterialView,
                new IAdListener() {
                    @Override
                    public void onFetchAdSuccess(IMaterial material) {
                        // Releases a material from an earlier success callback before it is
                        // replaced.
                        if (mMaterial != null) {
                            mMaterial.destroy();
                            mMaterial = null;
                        }
                        // Cancelling keeps onFinish from making the now-hidden bottom close
                        // clickable.
                        if (timer != null) {
                            timer.cancel();
                        }
                        bottomCloseIv.setVisibility(View.GONE);
                        mAdStatus = AD_STATUS_SUCCESS;
                        // A non-embedded material binds nothing and so has no top-right close:
                        // it counts as a failed fetch, and the bottom close comes back.
                        if (!(material instanceof IEmbeddedMaterial) || getContext() == null) {
                            onFetchAdFailed();
                            bottomCloseIv.setVisibility(View.VISIBLE);
                            return;
                        }
                        mMaterial = (IEmbeddedMaterial) material;
                        bindData(true);
                    }

                    @Override
                    public void onFetchAdFailed() {
                        // Makes the bottom close usable at once instead of after the timer, and
                        // hides the container so no half-filled ad shows.
                        bottomCloseIv.setClickable(true);
                        mAdStatus = AD_STATUS_FAILED;
                        mAdContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdDisable() {

                    }

                    @Override
                    public void onAdClick() {
                        Map<String, Object> adStatMap = new HashMap<>();
                        adStatMap.put("event", "reward_ad_fetch_failed_info_flow_ad_click");
                        adStatMap.put("sspid", AdUtils.getAdPlatform(mMaterial));
                        StatRecorder.record("path_ad_show", adStatMap);
                    }
                }
        );
    }

    /**
     * Fills the views inside mAdContainer from mMaterial, which must be non-null. The container
     * must already hold title, desc, count_down_timer and right_top_close; only the image may be
     * missing. When fetched is false, this dialog itself reports the impression on the container.
     */
    private void bindData(boolean fetched) {
        adContainerWrapper.setVisibility(View.VISIBLE);
        mAdContainer.setVisibility(View.VISIBLE);
        // ad image
        ImageView image = mAdContainer.findViewById(R.id.ad_image);
        if (image != null) {
            Log.i("zhuitou", String.format("ad image url: %s", mMaterial.getBannerUrl()));
            Glide.with(getContext())
                    .load(mMaterial.getBannerUrl())
                    .transform(new GlideRoundTransform(getContext(), 8))
                    .priority(Priority.HIGH)
                    .into(image);
        }
        // title
        TextView textTitle = mAdContainer.findViewById(R.id.title);
        textTitle.setText(mMaterial.getTitle());
        // desc
        TextView textDesc = mAdContainer.findViewById(R.id.desc);
        textDesc.setText(mMaterial.getDescription());
        countDownTv = mAdContainer.findViewById(R.id.count_down_timer);
        rightTopCloseIv = mAdContainer.findViewById(R.id.right_top_close);
        rightTopCloseIv.setOnClickListener(this);
        // Starts the per-second countdown that later reveals the top-right close.
        countDown();
        Map<String, Object> adStatMap = new HashMap<>();
        adStatMap.put("event", "reward_ad_fetch_failed_info_flow_ad_show");
        adStatMap.put("sspid", AdUtils.getAdPlatform(mMaterial));
        StatRecorder.record("path_ad_show", adStatMap);
        if (!fetched) {
            mMaterial.onImpressionForCallToAction(mAdContainer);
            mAdContainer.setOnClickListener(v -> Log.i("ycs", "click ad"));
        }
    }

    /**
     * Each step runs one second after the last, shows the count, then decrements it. Starting at
     * 3, the steps show 3, 2, 1 and 0, and the fourth step, about four seconds after binding,
     * hides the text and shows the top-right close.
     */
    private void countDown() {
        if (countDownTv == null) return;
        countDownTv.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        countDownTv.setText(String.format("剩余%s秒", countDownInSec));
                        if (countDownInSec > 0) {
                            countDownInSec--;
                            countDown();
                        } else {
                            countDownTv.setVisibility(View.GONE);
                            rightTopCloseIv.setVisibility(View.VISIBLE);
                        }
                    }
                }
                , 1000);
    }

    /**
     * Prefetches the ad for the follow-up dialog. Either gate below marks it failed at once, so
     * both close handlers skip the follow-up dialog.
     */
    private void initZhuitou() {
        if (!mCanShowZhuitou) {
            mZhuitouAdStatus = AD_STATUS_FAILED;
            return;
        }
        if (!(ZhuitouUtil.canShowZhuiTouAd() && !ZhuitouUtil.isTodayLimit())) {
            mZhuitouAdStatus = AD_STATUS_FAILED;
            return;
        }
        // This container is created without being added to the layout; it only receives the
        // background ad from the presenter.
        zhuitouAdContainer = new AdContainer(getContext());
        if (zhuitouAdPresenter == null) {
            zhuitouAdPresenter = new EmbededAdPresenter(Constants.AD_ZHUITOU_REWARD_AD_FETCH_FAILED_TU);
        }
        zhuitouAdPresenter.showEmbededAd(zhuitouAdContainer, null, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // If the activity is gone, the callback returns early and the status stays
                // waiting.
                if (!ContextUtil.activityIsAlive(getContext())) return;
                if (zhuitouMaterial != null) {
                    zhuitouMaterial.destroy();
                    zhuitouMaterial = null;
                }
                // A non-embedded material is not kept, and the status is left as it was.
                if (material instanceof IEmbeddedMaterial) {
                    zhuitouMaterial = (IEmbeddedMaterial) material;
                    zhuitouAdModel = ZhuitouAdModel.generateFromMaterial(zhuitouMaterial);
                    mZhuitouAdStatus = AD_STATUS_SUCCESS;
                }
            }

            @Override
            public void onFetchAdFailed() {
                mZhuitouAdStatus = AD_STATUS_FAILED;
            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onAdClick() {

            }
        });
    }

    private void showZhuitouDialog() {
        // Hands the prefetched model and the background presenter to the new dialog, which from
        // then on holds them instead of this one.
        RewardAdFailedZhuitouAdDialog dialog = new RewardAdFailedZhuitouAdDialog(getContext(), failedTu, zhuitouAdModel, null, zhuitouAdPresenter);
        dialog.show();
    }
}
