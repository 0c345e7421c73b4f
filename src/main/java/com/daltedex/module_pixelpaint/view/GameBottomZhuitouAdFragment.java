/*
 * Shows one app-install or app-open ad under a game and grants coupons when the user comes back
 * after acting on it. refresh applies its gates and then calls requestZhuitouAd, which asks an
 * EmbededAdPresenter for a material for unit mTu. A fetched IEmbeddedMaterial is turned into a
 * ZhuitouAdModel and given to bindData, which fills the views and wires the click and close
 * handlers. A click sets mHasClick, so the next onResume checks the outcome and calls
 * rewardCoupon, whose server reply picks the toast, whether the daily limit is stored and whether
 * the ad is hidden. The host hears about show, close and no-ad outcomes through
 * OnZhuiTouFragmentListener.
 */
package com.daltedex.module_pixelpaint.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.module_pixelpaint.view.widget.intro.IntroManager;
import com.game.baseutil.pages.fragments.BaseFragment;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils;

import java.util.HashMap;
import java.util.Map;

public class GameBottomZhuitouAdFragment extends BaseFragment {
    private AdContainer adContainer;
    private ImageView adIv;
    private TextView adTitleTv;
    private TextView adDescTv;
    private ImageView closeIv;
    /**
     * Model of the ad that is currently bound; it stays null until the first successful bindData,
     * and isForNaGa and recordGetReward read it.
     */
    private ZhuitouAdModel adData;
    /**
     * Material from the latest fetch; it is destroyed before a new one replaces it and in
     * onDestroyView.
     */
    private IEmbeddedMaterial zhuitouMaterial;
    private EmbededAdPresenter adPresenter;
    /**
     * Set by an accepted ad click and cleared by any coupon reply or error, so onResume checks for
     * a reward only after a click.
     */
    private boolean mHasClick = false;
    /**
     * When true, refresh does nothing; the close button and setEnalbe(false) set it.
     */
    private boolean mClosed = false;
    /**
     * Ad unit for the presenter; it is read only when the presenter is first created, so setMode
     * must run before that to take effect.
     */
    private int mTu = Constants.AD_ZHUITOU_GAME_BOTTOM_TU_PUZZLE_CASH;
    private boolean mIsFromCouponCenter = false;
    private OnZhuiTouFragmentListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_bottom_zhuitou_ad, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adContainer = view.findViewById(R.id.ad_container);
        adIv = view.findViewById(R.id.ad_img);
        adTitleTv = view.findViewById(R.id.ad_title);
        adDescTv = view.findViewById(R.id.ad_desc);
        closeIv = view.findViewById(R.id.close);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    /**
     * Called only from the fetch callback, which catches any exception thrown here; it returns
     * silently when detached or when data is null.
     */
    public void bindData(ZhuitouAdModel data) {
        Log.i("zhuitou", String.format("zhuitou ad model: %s", data));
        if (getContext() == null) {
            return;
        }
        if (data == null) {
            return;
        }
        // The listener hears about the show before the views are filled.
        if (mListener != null) {
            mListener.onZhuiTouAdShow();
        }
        adContainer.setVisibility(View.VISIBLE);
        adContainer.setEnabled(true);
        this.adData = data;
        Glide.with(getContext())
                .load(data.iconUrl)
                .transform(new GlideRoundTransform(getContext(), 10))
                .into(adIv);
        // Closing records a stat, sets mClosed so later refresh calls stop fetching, and hides the
        // container.
        closeIv.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("event", "game_bottom_zhuitou_ad_close");
            map.put("type", data.isInstall ? "install" : "open");
            map.put("ad_package_name", data.pkgName);
            map.put("sspid", data.sspid);
            map.put("game", getGameName());
            map.put("source", getSource());
            StatRecorder.record("path_direct_ad", map);

            mClosed = true;
            adContainer.setVisibility(View.GONE);
            if (mListener != null) {
                mListener.onAdClose();
            }
        });

        // isForNaGa reads adData, so this call must come after adData is assigned above.
        boolean isNaga = isForNaGa();

        // Install ads and open ads show different reward counts, both taken from ZhuitouUtil for
        // the same isNaga value that onResume uses.
        if (data.isInstall) {
            adTitleTv.setText(Html.fromHtml(getContext().getString(
                    R.string.zhuitou_ad_reward_text_install_v2, ZhuitouUtil.getInstallRewardCouponNum(isNaga))));
            adDescTv.setText("安装成功后，请返回本页领取奖励哦～");
        } else {
            adTitleTv.setText(Html.fromHtml(getContext().getString(
                    R.string.zhuitou_ad_reward_text_open_v2, ZhuitouUtil.getOpenRewardCouponNum(isNaga))));
            adDescTv.setText("打开应用后，请返回本页领取奖励哦～");
        }
        adData.material.onImpressionForCallToAction(adContainer);
        // 设置点击
        adContainer.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // An open-type ad proceeds only when the target package is already installed;
            // otherwise a toast naming the app is shown and mHasClick stays unchanged.
            if (adData.isInstall || ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), adData.pkgName)) {
                // Set before callToAction so that the onResume that follows on return checks for
                // the reward.
                mHasClick = true;
                adData.material.callToAction(adContainer);
                Map<String, Object> map = new HashMap<>();
                map.put("event", "game_bottom_zhuitou_ad_click");
                map.put("type", data.isInstall ? "install" : "open");
                map.put("ad_package_name", data.pkgName);
                map.put("sspid", data.sspid);
                map.put("game", getGameName());
                map.put("source", getSource());
                StatRecorder.record("path_direct_ad", map);
            } else {
                ToastUtil.showMessageInCenter(getContext(),
                        String.format("哎呀，您没有安装%s~", adData.appName));
            }
        });
        // A show stat is recorded on every successful bind, not only on the first one.
        Map<String, Object> map = new HashMap<>();
        map.put("event", "game_bottom_zhuitou_ad_show");
        map.put("type", data.isInstall ? "install" : "open");
        map.put("ad_package_name", data.pkgName);
        map.put("sspid", data.sspid);
        map.put("game", getGameName());
        map.put("source", getSource());
        StatRecorder.record("path_direct_ad", map);
    }

    /**
     * Chosen by the host activity's type: a PuzzleActivity gives "puzzle" and any other host gives
     * "idiomhero".
     */
    private String getGameName() {
        if (getActivity() instanceof PuzzleActivity) {
            return "puzzle";
        } else {
            return "idiomhero";
        }
    }

    /**
     * Install ads pay only once the package is found; until then mHasClick stays set and each
     * later resume checks again. Open ads pay on the first resume after the click.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mHasClick) {
            boolean isNaga = isForNaGa();

            if (adData.isInstall) {
                boolean installed = false;
                // Any exception during the check counts as not installed.
                try {
                    installed = ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), adData.pkgName);
                } catch (Exception e) {
                }
                if (installed) {
                    // 先禁用广告，再进行领红包操作，防止连续点击多次
                    adContainer.setEnabled(false);
                    // The grant type sent to the server depends on whether the material comes from
                    // the NAGA SSP id.
                    rewardCoupon(isNaga ? 45 : 47, ZhuitouUtil.getInstallRewardCouponNum(isNaga));
                }
            } else {
                // 先禁用广告，再进行领红包操作，防止连续点击多次
                adContainer.setEnabled(false);
                rewardCoupon(isNaga ? 45 : 47, ZhuitouUtil.getOpenRewardCouponNum(isNaga));
            }
        }
    }

    /**
     * Passing false blocks later refresh calls but leaves an ad that is already shown visible.
     */
    public void setEnalbe(boolean enable) {
        mClosed = !enable;
    }

    /**
     * The gates run in order: in a PuzzleActivity whose intro has not worked it returns without
     * telling the listener, a closed fragment also returns silently, and otherwise it either
     * fetches or reports onNoAd.
     */
    public void refresh() {
        if(getActivity() instanceof PuzzleActivity && !IntroManager.getInst().isPuzzleIntroWorked())
            return ;
        if (mClosed) {
            return;
        }
        if(ZhuitouUtil.canShowZhuiTouAd()){
            requestZhuitouAd();
        } else {
            if (mListener != null) {
                mListener.onNoAd();
            }
        }
    }


    /**
     * True only when the bound material's ZG SSP id is ZhuitouAdModel.NAGA_SSP_ID. False while no
     * ad is bound.
     */
    private boolean isForNaGa() {
        if (adData == null || adData.material == null) {
            return false;
        }
        return (ZhuitouAdModel.NAGA_SSP_ID == adData.material.getZGSSPId());
    }

    /**
     * Once the daily limit is stored, it reports no ad instead of fetching.
     */
    private void requestZhuitouAd() {
        if (ZhuitouUtil.isTodayLimit()) {
            Log.i("zhuitou", "today limit, do not request zhuitou ad");
            if (mListener != null) {
                mListener.onNoAd();
            }
            return;
        }
        // The presenter is created once per view lifetime, so it keeps the mTu in force at that
        // moment.
        if (adPresenter == null) {
            adPresenter = new EmbededAdPresenter(mTu);
        }
        adPresenter.showEmbededAd(adContainer, null, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial materials) {
                // The callback can arrive after the activity has gone away, in which case the
                // material is ignored.
                if (!ContextUtil.activityIsAlive(getContext()))
                    return;
                if (zhuitouMaterial != null) {
                    zhuitouMaterial.destroy();
                    zhuitouMaterial = null;
                }
                // A material that is not an IEmbeddedMaterial is dropped without any listener
                // call.
                if (materials instanceof IEmbeddedMaterial) {
                    zhuitouMaterial = (IEmbeddedMaterial) materials;
                    ZhuitouAdModel model = ZhuitouAdModel.generateFromMaterial(zhuitouMaterial);
                    try {
                        bindData(model);
                    } catch (Exception e) {
                        Log.i("zhuitou", "bindData crash: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFetchAdFailed() {
                // The container is hidden right away, and onNoAd is posted on the container's
                // queue one second later.
                adContainer.setVisibility(View.GONE);
                adContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onNoAd();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDisable() {

            }
        });
    }

    /**
     * Releases the presenter and material; the next request creates a fresh presenter with the
     * current mTu.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adPresenter != null) {
            adPresenter.onDestroy();
            adPresenter = null;
        }
        if (zhuitouMaterial != null) {
            zhuitouMaterial.destroy();
            zhuitouMaterial = null;
        }
    }

    /**
     * Asks the server for number coupons of grantType; with no network it shows a toast, hides the
     * ad and reports onNoAd without any request.
     */
    private void rewardCoupon(int grantType, int number) {
        if (getContext() == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            adContainer.setVisibility(View.GONE);
            if (mListener != null) {
                mListener.onNoAd();
            }
            return;
        }
        ApiSevice.getInstance().getCoupon(grantType, number, new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> couponInfoBaseResponse) {
                // Cleared first, so that whatever the reply is, later resumes do not claim again
                // for this click.
                mHasClick = false;
                if (getContext() == null) {
                    return;
                }
                if (couponInfoBaseResponse == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    return;
                }
                // For 20051 the server's own message is shown; 20052 and 20062 store the daily
                // limit, which stops future fetches in requestZhuitouAd, and hide the ad.
                if (couponInfoBaseResponse.resultCode == 20051) {
                    ToastUtil.showMessageInCenter(getContext(), couponInfoBaseResponse.errMsg);
                } else if (couponInfoBaseResponse.resultCode == 20052) {
                    ZhuitouUtil.setTodayLimit();
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                    adContainer.setVisibility(View.GONE);
                    if (mListener != null) {
                        mListener.onNoAd();
                    }
                } else if (couponInfoBaseResponse.resultCode == 20062) {
                    ZhuitouUtil.setTodayLimit();
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达大分类上限");
                    adContainer.setVisibility(View.GONE);
                    if (mListener != null) {
                        mListener.onNoAd();
                    }
                } else if (couponInfoBaseResponse.resultCode == 2000 &&
                        couponInfoBaseResponse.result != null && couponInfoBaseResponse.result.count > 0) {
                    if (adData != null) {
                        // Install or open is worked out by comparing number with the install
                        // reward count; for example, if both counts are 3, the install label is
                        // always shown.
                        boolean isInstall = number == ZhuitouUtil.getInstallRewardCouponNum(isForNaGa());
                        ZhuitouUtil.showToast(getContext(), isInstall ? "安装成功" : "打开成功", number);
                        adContainer.setVisibility(View.GONE);
                        if (mListener != null) {
                            mListener.onNoAd();
                        }
                    }
                    // recordGetReward itself skips recording when adData is null.
                    recordGetReward(number);
                } else {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable t) {
                // mHasClick is cleared here too, so a failed claim is not retried on the next
                // resume.
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                t.printStackTrace();
                mHasClick = false;
            }
        });
    }

    /**
     * The two flags choose one of four unit constants and the stat source, for example puzzle with
     * fromCouponCenter gives the puzzle coupon unit.
     */
    public void setMode(boolean puzzle, boolean fromCouponCenter) {
        mIsFromCouponCenter = fromCouponCenter;
        if (puzzle) {
            if (fromCouponCenter) {
                mTu = Constants.AD_ZHUITOU_GAME_BOTTOM_TU_PUZZLE_COUPON;
            } else {
                mTu = Constants.AD_ZHUITOU_GAME_BOTTOM_TU_PUZZLE_CASH;
            }
        } else {
            if (fromCouponCenter) {
                mTu = Constants.AD_ZHUITOU_GAME_BOTTOM_TU_IDIOM_COUPON;
            } else {
                mTu = Constants.AD_ZHUITOU_GAME_BOTTOM_TU_IDIOM_CASH;
            }
        }
    }

    /**
     * Logs the granted coupon count along with the ad's type, package and SSP id; it does nothing
     * while no ad is bound.
     */
    private void recordGetReward(int number) {
        if (adData != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("event", "direct_ad_get_benefit");
            map.put("reward_type", "coupon");
            map.put("reward_num", number);
            map.put("ad_type", adData.isInstall ? "install" : "open");
            map.put("ad_package_name", adData.pkgName);
            map.put("sspid", adData.sspid);
            map.put("source", getSource());
            StatRecorder.record("path_direct_ad", map);
        }
    }

    private String getSource() {
        return mIsFromCouponCenter ? "coupon_center" : "homepage";
    }

    public void setFragmentListener(OnZhuiTouFragmentListener listener) {
        mListener = listener;
    }

    /**
     * onZhuiTouAdShow fires at the start of each bind, onAdClose fires on the close button, and
     * onNoAd covers the limit, fetch failure, no network, limit replies and a successful claim.
     */
    public interface OnZhuiTouFragmentListener {
        void onAdClose();
        void onZhuiTouAdShow();
        void onNoAd();
    }
}
