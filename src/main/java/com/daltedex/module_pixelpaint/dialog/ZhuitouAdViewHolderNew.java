/*
 * Binds one reward ad model into a dialog's views and sets the title and button text by ad kind.
 * It then turns a button click, followed by a later return to the screen, into a coupon request.
 * bindData must run first, because it stores the model that the click handler, onResume and the
 * reward path all read. A click sets mHasClick. onResume, called by the host when its screen shows
 * again, checks that flag and, for install ads, whether the package is now present, before calling
 * rewardCoupon. The server reply clears the flag, picks a toast by result code and notifies the
 * listener.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.common.CouponSourceUtil;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.listener.ZhuitouAdListener;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Most views come from the passed root view, but the button is supplied by the caller, so it may
 * sit outside this holder's layout.
 */
public class ZhuitouAdViewHolderNew extends HolderBase {

    private ImageView adIv;
    private TextView adTitleTv;
    private TextView adAppNameTv;
    private TextView adButtonTv;
    private TextView adDescTv;
    /**
     * True from an accepted button click until the coupon request answers or fails; while it is
     * true, each onResume may try to grant the reward again.
     */
    private boolean mHasClick;
    private ZhuitouAdModel adData;
    private ZhuitouAdListener mListener;

    /**
     * The app name and hint views are null-checked in bindData, so a layout may omit them; the
     * image, title and button are used without checks.
     */
    public ZhuitouAdViewHolderNew(View view, TextView buttonTv, ZhuitouAdListener listener) {
        super(view);
        mHasClick = false;
        adIv = view.findViewById(R.id.ad_img);
        adTitleTv = view.findViewById(R.id.ad_title);
        adAppNameTv = view.findViewById(R.id.app_name_tv);
        adButtonTv = buttonTv;
        adDescTv = view.findViewById(R.id.tv_tip);
        mListener = listener;
    }

    /**
     * Replaces the stored model, so rebinding points the click handler, onResume and the reward
     * path at the new ad.
     */
    public void bindData(ZhuitouAdModel adData) {
        Log.i("zhuitou", String.format("zhuitou ad model: %s", adData));
        this.adData = adData;
        // Loads the icon with rounded corners of radius 14 and falls back to the placeholder
        // drawable if loading fails.
        Glide.with(itemView.getContext())
                .load(adData.iconUrl)
                .transform(new GlideRoundTransform(getContext(), 14))
                .error(R.drawable.puzzle_ic_zhuitou_dialog_ad_placeholder)
                .into(adIv);

        // Direct ads take their coupon count from ZhuitouUtil, passing whether the ad is also a
        // naga one; naga-only ads use the model's couponNumber. For example, isZhitouAd false,
        // isForNaga true and nagaType 3 shows the install text with couponNumber. Other nagaType
        // values, and ads of neither kind, leave the title and button text unchanged.
        boolean isForNaga = adData.isForNaga;
        if (adData.isZhitouAd) {
            if (adData.isInstall) {
                adTitleTv.setText(Html.fromHtml(getContext().getString(
                        R.string.zhuitou_ad_reward_text_install_new,
                        ZhuitouUtil.getInstallRewardCouponNum(isForNaga))));
                adButtonTv.setText("立即安装");
            } else {
                adTitleTv.setText(Html.fromHtml(getContext().getString(
                        R.string.zhuitou_ad_reward_text_open_new,
                        ZhuitouUtil.getOpenRewardCouponNum(isForNaga))));
                adButtonTv.setText("立即打开");
            }
        } else if (this.adData.isForNaga) {
            if (this.adData.nagaType == 2) {
                adTitleTv.setText(Html.fromHtml(getContext().getString(
                        R.string.naga_native_ad_reward_text_install_register,
                        this.adData.couponNumber)));
                adButtonTv.setText("立即安装注册");
            } else if (this.adData.nagaType == 3) {
                adTitleTv.setText(Html.fromHtml(getContext().getString(
                        R.string.zhuitou_ad_reward_text_install_new,
                        this.adData.couponNumber)));
                adButtonTv.setText("立即安装");
            } else if (this.adData.nagaType == 4) {
                adTitleTv.setText(Html.fromHtml(getContext().getString(
                        R.string.zhuitou_ad_reward_text_open_new,
                        this.adData.couponNumber)));
                adButtonTv.setText("立即打开");
            }
        }

        if (adAppNameTv != null) {
            adAppNameTv.setText(this.adData.appName);
        }
        // The hint depends only on isInstall and embeds this app's own name from resources.
        if (adDescTv != null) {
            if (adData.isInstall) {
                adDescTv.setText(String.format("请务必允许“%s”安装应用\n安装应用后请返回本页面领奖", getContext().getString(R.string.app_name)));
            } else {
                adDescTv.setText(String.format("请务必允许“%s”打开应用\n打开后请返回本页面领奖", getContext().getString(R.string.app_name)));
            }
        }
        // Reports the impression against the button before the click listener is attached.
        this.adData.material.onImpressionForCallToAction(adButtonTv);
        adButtonTv.setOnClickListener(v -> {
            // Drops repeated taps inside ClickUtils' fast-click window.
            if (ClickUtils.isFastClick()) {
                return;
            }

            // Open ads need the target package already present. If it is missing, a toast is shown
            // and mHasClick stays false, so onResume grants nothing.
            if (!this.adData.isInstall && !ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), this.adData.pkgName)) {
                ToastUtil.showMessageInCenter(getContext(), String.format("哎呀，您没有安装%s~", this.adData.appName));
                return;
            }

            // Set before the call to action, so the next resume treats the return to this screen
            // as the end of the task.
            mHasClick = true;
            this.adData.material.callToAction(adButtonTv);
            if (this.adData.isZhitouAd) {
                Map<String, Object> param = new HashMap<>();
                param.put("event", "receive_dialog_direct_ad_click");
                param.put("type", this.adData.isInstall ? "install" : "open");
                param.put("ad_package_name", this.adData.pkgName);
                param.put("sspid", this.adData.sspid);
                StatRecorder.record("path_direct_ad", param);
            }

            // An ad with both isZhitouAd and a positive nagaPutType logs both click events.
            if (this.adData.nagaPutType > 0) {
                Map<String, Object> param = new HashMap<>();
                param.put("event", "receive_dialog_naga_native_click");
                param.put("put_type", this.adData.nagaPutType);
                StatRecorder.record("path_ad_show", param);
            }
        });

        // Show events are logged once per bindData call, not once per display.
        if (this.adData.isZhitouAd) {
            Map<String, Object> param = new HashMap<>();
            param.put("event", "receive_dialog_direct_ad_show");
            param.put("type", adData.isInstall ? "install" : "open");
            param.put("ad_package_name", this.adData.pkgName);
            param.put("sspid", this.adData.sspid);
            StatRecorder.record("path_direct_ad", param);
        }

        if (this.adData.nagaPutType > 0) {
            Map<String, Object> param = new HashMap<>();
            param.put("event", "receive_dialog_naga_native_show");
            param.put("put_type", this.adData.nagaPutType);
            StatRecorder.record("path_ad_show", param);
        }
    }

    /**
     * Returns false before bindData has run.
     */
    public boolean isInstall() {
        return adData != null && adData.isInstall;
    }

    /**
     * For install ads, the reward waits until the package is detected; until then mHasClick stays
     * true and each resume checks again. Open ads are rewarded on the first resume after a click,
     * with no package check. Disabling the button stops a second click while the request runs.
     */
    public void onResume() {
        if (mHasClick) {
            if (adData.isInstall) {
                boolean isInstalled = false;
                // If the package check throws, the package counts as not installed.
                try {
                    isInstalled = ZGUtils.isPackageInstalled(
                            BaseUtil.getAppContext(), adData.pkgName);
                } catch (Exception e) {
                }
                if (isInstalled) {
                    if (null != mListener) {
                        mListener.onInstall();
                    }
                    adButtonTv.setEnabled(false);
                    rewardCoupon(adData.couponSource, adData.couponNumber, adData.isInstall, adData.isZhitouAd);
                }
            } else {
                if (null != mListener) {
                    mListener.onOpen();
                }
                adButtonTv.setEnabled(false);
                rewardCoupon(adData.couponSource, adData.couponNumber, adData.isInstall, adData.isZhitouAd);
            }
        }
    }

    /**
     * Returns without a request when there is no context or no network. In both cases mHasClick
     * stays true, so the next onResume tries again.
     */
    private void rewardCoupon(int couponSource, int couponNumber, boolean isInstall, boolean isZhuitouAd) {
        if (getContext() == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }
        ApiSevice.getInstance().getCoupon(couponSource, couponNumber, new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> response) {
                // Cleared before anything else, so every reply ends the current click whatever its
                // result code.
                mHasClick = false;
                if (getContext() == null) {
                    return;
                }
                if (response == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    return;
                }
                // Codes 20052 and 20062 both mark today's limit for this coupon source, and also
                // the direct-ad limit when isZhuitouAd is set; they differ only in their toast.
                // Success needs code 2000 and a result whose count is above zero. Code 2000 with a
                // null result or a zero count falls through to the generic service error toast.
                if (response.resultCode == 20051) {
                    ToastUtil.showMessageInCenter(getContext(), response.errMsg);
                } else if (response.resultCode == 20052) {
                    if (isZhuitouAd) {
                        ZhuitouUtil.setTodayLimit();
                    }
                    CouponSourceUtil.setTodayLimit(couponSource);
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                } else if (response.resultCode == 20062) {
                    if (isZhuitouAd) {
                        ZhuitouUtil.setTodayLimit();
                    }
                    CouponSourceUtil.setTodayLimit(couponSource);
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达大分类上限");
                } else if (response.resultCode == 2000 && response.result != null && response.result.count > 0) {
                    if (null != mListener) {
                        mListener.onRewardSuc();
                    }
                    ZhuitouUtil.showToast(getContext(), isInstall ? "安装成功" : "打开成功", couponNumber);
                    recordGetReward(couponNumber);
                } else {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Clears mHasClick only after the toast, so a failed request needs a fresh click
                // before any later resume asks for the coupon again.
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                e.printStackTrace();
                mHasClick = false;
            }
        });
    }

    /**
     * Logs the coupon number that was requested, not the count from the server's result.
     */
    private void recordGetReward(int couponNumber) {
        if (adData != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("event", "direct_ad_get_benefit");
            param.put("reward_type", "coupon");
            param.put("reward_num", couponNumber);
            param.put("ad_type", adData.isInstall ? "install" : "open");
            param.put("ad_package_name", adData.pkgName);
            param.put("sspid", adData.sspid);
            StatRecorder.record("path_direct_ad", param);
        }
    }

    /**
     * Always the context of the root view passed to the constructor.
     */
    private Context getContext() {
        return itemView.getContext();
    }
}
