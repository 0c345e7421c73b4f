/*
 * Shows the outcome of a cash withdrawal and uses the lower part of the page to offer an ad that
 * grants withdrawal coupons. newInstance stores the arguments, onCreate reads them back,
 * onCreateView tightens margins on short screens, and onViewCreated sets the texts by result and
 * pay type before calling loadZhuitouAd. loadZhuitouAd fetches a zhuitou ad and falls back to
 * loadNagaAd when its daily limit is set or the fetch fails; either success path fills the same ad
 * views and leaves its model in zhuitouAdModel. A click that launches the ad's action sets
 * awaitingInstallCheck, and the next onResume requests the coupon through requestCoupon, hides the
 * slot and loads another ad. onDestroyView releases both presenters and materials.
 */
package com.game.baseutil.withdraw.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.commercial.RiskControlUtil;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.common.CouponSourceUtil;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.util.ScreenSizeUtil;
import com.game.baseutil.pages.fragments.BaseFragment;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils;

import java.util.HashMap;
import java.util.Map;

public class AlipayResultFragment extends BaseFragment {

    /**
     * One slot shared by the zhuitou and naga ads; it is hidden when no model is bound, when a
     * fetch fails, and right after a coupon request while the next ad loads.
     */
    private RelativeLayout adContainerLayout;
    private TextView adButton;
    private TextView rewardTitleView;
    private ImageView adImageView;

    /**
     * Set only after a click actually launched the ad's action; onResume acts on it once, and it
     * is cleared there and again in both coupon callbacks.
     */
    private boolean awaitingInstallCheck;

    /**
     * Only the value 1 takes its own title and hint branch; any other value gets the default hint
     * text.
     */
    private int payType;
    private boolean resultSuccess;
    /**
     * Picks between two hint strings and between two stat events on success; stays false when the
     * arguments lack it.
     */
    private boolean isMorrow = false;

    /**
     * Written in onCreateView and read again in onViewCreated, so it relies on onCreateView
     * running first.
     */
    private boolean isShortScreen;
    private TextView hintView;

    /**
     * The values go into the argument Bundle rather than fields, so they survive the framework
     * recreating the fragment; onCreate reads them back with the same keys.
     */
    public static AlipayResultFragment newInstance(boolean success, int payType, boolean isMorrow) {
        AlipayResultFragment fragment = new AlipayResultFragment();
        Bundle args = new Bundle();
        args.putBoolean("extra_res", success);
        args.putInt("extra_pay_type", payType);
        args.putBoolean("extra_is_morrow", isMorrow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to success true, pay type 2 and morrow false; with no Bundle
            // at all the fields keep Java defaults, so resultSuccess is false and the failure
            // layout is shown.
            resultSuccess = bundle.getBoolean("extra_res", true); // 默认为提现成功
            payType = bundle.getInt("extra_pay_type", 2);
            isMorrow = bundle.getBoolean("extra_is_morrow", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.withdraw_frag_alipay_result, container, false);
        DisplayMetrics dm = ScreenSizeUtil.getScreenSize();
        int screenHeight = dm.heightPixels;
        Log.i("ycs", "screen height: " + screenHeight);
        // Fixed pixel threshold: a 1920-pixel-tall screen counts as short and gets smaller top
        // margins here and on the ad slot in onViewCreated, while a 2340-pixel screen keeps the
        // layout values.
        isShortScreen = screenHeight < 1930;
        if (isShortScreen) {
            View resultHintIv = view.findViewById(R.id.result_hint_iv);
            // The cast requires the hint image's parent to be a ConstraintLayout; any other parent
            // throws ClassCastException.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) resultHintIv.getLayoutParams();
            lp.topMargin = DimentionUtil.getDimen(com.daltedex.permission.R.dimen.dimen_40);
            resultHintIv.setLayoutParams(lp);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView hint = view.findViewById(R.id.hint);
        // Hint text depends only on pay type and isMorrow here; the failure branch below may hide
        // it afterwards.
        if (payType == 1) {
            // 微信提现
            if (isMorrow) {
                hint.setText(getString(R.string.withdraw_result_hint_morrow));
            } else {
                hint.setText(getString(R.string.withdraw_result_hint_right_now));
            }
        } else {
            // 支付宝提现
            hint.setText("提现秒到账，注意查收支付宝钱包");
        }
        // On failure the hint and bottom view are hidden and the title replaced; on success a stat
        // event is recorded for every pay type, chosen only by isMorrow.
        if (!resultSuccess) {
            // 异常提现
            hint.setVisibility(View.GONE);
            TextView mainTitle = view.findViewById(R.id.result_main_title_tv);
            mainTitle.setText("异常提现！请合规获取金币！");
            View bottomView = view.findViewById(com.gbmx.aw.R.id.bottom);
            bottomView.setVisibility(View.GONE);
        } else {
            // 正常提现
            if (isMorrow) {
                StatRecorder.recordEvent("Path_withdraw_cash", "yun_wechat_withdraw_type_morrow");
            } else {
                StatRecorder.recordEvent("Path_withdraw_cash", "yun_wechat_withdraw_type_right_now");
            }
        }

        // Runs after the block above, so for a successful pay type 1 withdrawal it overrides the
        // title and reuses the bottom view as a TextView for the lookup path.
        if (resultSuccess && payType == 1) {
            // 微信提现
            TextView mainTitle = view.findViewById(R.id.result_main_title_tv);
            mainTitle.setText("微信提现申请已提交");
            TextView bottomHint = view.findViewById(com.gbmx.aw.R.id.bottom);
            // fromHtml turns the &gt; entities into ">" characters.
            bottomHint.setText(Html.fromHtml("微信查询方式：微信 &gt; 我 &gt; 支付 &gt; 钱包 &gt; 账单"));
        }

        // These views must be found before loadZhuitouAd runs, because both ad callbacks and
        // bindZhuitouAd write into them.
        adContainerLayout = view.findViewById(com.daltedex.business.R.id.ad_container);
        if (isShortScreen) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) adContainerLayout.getLayoutParams();
            lp.topMargin = DimentionUtil.getDimen(com.daltedex.permission.R.dimen.dimen_30);
            adContainerLayout.setLayoutParams(lp);
        }
        adButton = view.findViewById(R.id.ad_button);
        adImageView = view.findViewById(com.daltedex.permission.R.id.ad_image);
        rewardTitleView = view.findViewById(R.id.ad_title);
        hintView = view.findViewById(R.id.hint_tv);

        loadZhuitouAd();
    }

    /**
     * Holds whichever ad was bound last, zhuitou or naga; click handlers, onResume and
     * reportCouponReward read this field rather than a model captured earlier.
     */
    private ZhuitouAdModel zhuitouAdModel;

    /**
     * A null model just hides the slot. Otherwise icon, button label, reward text and hint are all
     * chosen by isInstall; the reward string takes couponNumber as its format argument and is
     * rendered with Html.fromHtml, and the icon gets a rounded-corner transform with radius 18.
     */
    public void bindZhuitouAd(ZhuitouAdModel model) {
        Log.i("zhuitou", String.format("zhuitou ad model: %s", model));
        if (model == null) {
            adContainerLayout.setVisibility(View.GONE);
        } else {
            adContainerLayout.setVisibility(View.VISIBLE);
            adButton.setEnabled(true);
            zhuitouAdModel = model;
            Glide.with(getContext()).load(zhuitouAdModel.iconUrl)
                    .transform(new GlideRoundTransform(getContext(), 18))
                    .into(adImageView);
            if (zhuitouAdModel.isInstall) {
                adButton.setText("立即安装");
            } else {
                adButton.setText("立即打开");
            }
            if (zhuitouAdModel.isInstall) {
                rewardTitleView.setText(Html.fromHtml(getContext().getString(R.string.withdraw_zhuitou_ad_reward_text_install, zhuitouAdModel.couponNumber)));
            } else {
                rewardTitleView.setText(Html.fromHtml(getContext().getString(R.string.withdraw_zhuitou_ad_reward_text_open, zhuitouAdModel.couponNumber)));
            }
            if (zhuitouAdModel.isInstall) {
                hintView.setText("请务必允许“疯狂乐斗”安装应用");
            } else {
                hintView.setText("请务必允许“疯狂乐斗”打开应用");
            }
            // 激活按钮有效性
            zhuitouAdModel.material.onImpressionForCallToAction(adButton);
            // Each bind replaces the previous listener, so only the latest zhuitou model's click
            // logic stays attached.
            adButton.setOnClickListener(v -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // An install ad always launches; an open ad launches only if its package is found.
                // Example: an open ad whose app is absent shows a toast and returns, leaving
                // awaitingInstallCheck false, so no coupon is requested.
                if (zhuitouAdModel.isInstall || ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), zhuitouAdModel.pkgName)) {
                    awaitingInstallCheck = true;
                    zhuitouAdModel.material.callToAction(adButton);
                } else {
                    ToastUtil.showMessageInCenter(getContext(), String.format("哎呀，您没有安装%s~", zhuitouAdModel.appName));
                    return;
                }
                // Reached only when the action was launched, since the else branch returns; this
                // event uses the model captured by bindZhuitouAd.
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("event", "withdraw_finish_page_direct_ad_click");
                eventValue.put("type", model.isInstall ? "install" : "open");
                eventValue.put("ad_package_name", model.pkgName);
                eventValue.put("sspid", model.sspid);
                StatRecorder.record("path_direct_ad", eventValue);
            });
            // The show event is logged every time a non-null model is bound, including rebinds
            // after reloads.
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("event", "withdraw_finish_page_direct_ad_show");
            eventValue.put("type", model.isInstall ? "install" : "open");
            eventValue.put("ad_package_name", model.pkgName);
            eventValue.put("sspid", model.sspid);
            StatRecorder.record("path_direct_ad", eventValue);
        }
    }

    /**
     * Acts on the return from a launched install or open action. Install ads earn a coupon only if
     * the package is now found, and an exception from that check counts as not installed; open ads
     * earn one unconditionally. In every armed case the slot is hidden, the flag cleared and a new
     * ad loaded.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (awaitingInstallCheck) {
            if (zhuitouAdModel.isInstall) {
                boolean isInstalled = false;
                try {
                    isInstalled = ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), zhuitouAdModel.pkgName);
                } catch (Exception e) {
                }
                // Example: the user backs out of the installer without installing, so no coupon is
                // requested, but the ad is still hidden and replaced.
                if (isInstalled) {
                    // 安装成功，发放优惠券，并重新加载新的追投广告
                    adButton.setEnabled(false);
                    requestCoupon(zhuitouAdModel.couponSource, zhuitouAdModel.couponNumber, true, zhuitouAdModel.isZhitouAd);
                }
            } else {
                // 发放优惠券，并重新加载新的追投广告
                adButton.setEnabled(false);
                requestCoupon(zhuitouAdModel.couponSource, zhuitouAdModel.couponNumber, false, zhuitouAdModel.isZhitouAd);
            }
            // 临时隐藏
            adContainerLayout.setVisibility(View.GONE);
            // Cleared before reloading so a later resume before the server replies does not send a
            // second request.
            awaitingInstallCheck = false;
            loadZhuitouAd();
        }
    }

    /**
     * Fields are nulled, so loadZhuitouAd and initNagaAd build fresh presenters if a new view is
     * created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (zhuitouPresenter != null) {
            zhuitouPresenter.onDestroy();
            zhuitouPresenter = null;
        }
        if (zhuitouMaterial != null) {
            zhuitouMaterial.destroy();
            zhuitouMaterial = null;
        }

        if (nagaPresenter != null) {
            nagaPresenter.onDestroy();
            nagaPresenter = null;
        }
        if (nagaMaterial != null) {
            nagaMaterial.destroy();
            nagaMaterial = null;
        }
    }

    private EmbededAdPresenter zhuitouPresenter;
    private IEmbeddedMaterial zhuitouMaterial;

    /**
     * Three outcomes: the zhuitou ad is not allowed at all and nothing loads, the zhuitou daily
     * limit sends control straight to the naga ad, or a zhuitou fetch starts.
     */
    private void loadZhuitouAd() {
        // 提现结果追投
        if (!ZhuitouUtil.canShowZhuiTouAd()) {
            return;
        }
        if (ZhuitouUtil.isTodayLimit()) {
            Log.i("zhuitou", "today limit, do not request zhuitou ad");
            loadNagaAd();
            return;
        }
        // Created once and reused for every reload during the view's life.
        if (zhuitouPresenter == null) {
            zhuitouPresenter = new EmbededAdPresenter(AdsConstant.AD_WITHDRAW_RESULT_PAGE_ZHUITOU_TU);
        }
        // A fresh AdContainer and no custom view are passed each time; the naga path instead
        // passes nagaIconView.
        zhuitouPresenter.showEmbededAd(
                new AdContainer(getContext()),
                null,
                new IAdListener() {
                    @Override
                    public void onFetchAdSuccess(IMaterial material) {
                        // If the activity is gone the material is dropped before any view is
                        // touched.
                        if (!ContextUtil.activityIsAlive(getContext())) {
                            return;
                        }
                        // The previous material is destroyed first, so at most one zhuitou
                        // material is held.
                        if (zhuitouMaterial != null) {
                            zhuitouMaterial.destroy();
                            zhuitouMaterial = null;
                        }
                        if (material instanceof IEmbeddedMaterial) {
                            zhuitouMaterial = (IEmbeddedMaterial) material;
                            ZhuitouAdModel model = ZhuitouAdModel.generateFromMaterial(zhuitouMaterial);
                            // Source 48 for models marked isForNaga, 49 otherwise; requestCoupon
                            // later sends this value and the limit codes mark it.
                            model.couponSource = model.isForNaga ? 48 : 49;
                            // Binding errors are logged and swallowed so the callback returns
                            // normally; the slot then keeps whatever it showed before.
                            try {
                                bindZhuitouAd(model);
                            } catch (Exception e) {
                                Log.i("zhuitou", "bindData crash: " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFetchAdFailed() {
                        // Besides the daily limit, this is the only zhuitou path that falls back
                        // to the naga ad.
                        adContainerLayout.setVisibility(View.GONE);
                        loadNagaAd();
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdDisable() {
                    }
                }
        );
    }

    /**
     * isInstall only picks the success toast text and isZhuitouAd decides whether the zhuitou
     * daily limit is set. With no context nothing is sent; when the network is reported
     * unavailable a toast is shown and the request is still sent.
     */
    private void requestCoupon(final int couponSource, final int couponNumber, final boolean isInstall, final boolean isZhuitouAd) {
        if (getContext() == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
        }
        ApiSevice.getInstance().getCoupon(couponSource, couponNumber,
                new ApiSevice.ObserverCallBack() {
                    @Override
                    public void onNext(Object response) {
                        handleCouponResponse((BaseResponse<CouponInfo>) response);
                    }

                    public void handleCouponResponse(BaseResponse<CouponInfo> response) {
                        // Cleared first, so every response, even one arriving after the view is
                        // gone, disarms the install check.
                        awaitingInstallCheck = false;
                        if (getContext() == null) {
                            return;
                        }
                        if (response == null) {
                            ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                            return;
                        }
                        // Code 20051 shows the server's message. Codes 20052 and 20062 mark the
                        // coupon source as limited for today, and for zhuitou ads also the zhuitou
                        // limit. Example: a naga coupon, source 53, answered with 20052 makes the
                        // next loadNagaAd stop at its source-53 check.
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
                            ZhuitouUtil.showToast(getContext(), isInstall ? "安装成功" : "打开成功", couponNumber);
                            // 上报优惠券获取记录
                            reportCouponReward(couponNumber);
                        } else {
                            ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                        e.printStackTrace();
                        awaitingInstallCheck = false;
                    }
                }
        );

    }

    /**
     * Reads zhuitouAdModel when the response arrives, so the package name and sspid are those of
     * the ad bound at that moment; with no model nothing is recorded.
     */
    private void reportCouponReward(int couponNumber) {
        if (zhuitouAdModel != null) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("event", "direct_ad_get_benefit");
            eventValue.put("reward_type", "coupon");
            eventValue.put("reward_num", couponNumber);
            eventValue.put("ad_type", zhuitouAdModel.isInstall ? "install" : "open");
            eventValue.put("ad_package_name", zhuitouAdModel.pkgName);
            eventValue.put("sspid", zhuitouAdModel.sspid);
            StatRecorder.record("path_direct_ad", eventValue);
        }
    }

    /**
     * The naga ad's own presenter, container, icon view and material; they share adContainerLayout
     * and the button views with the zhuitou ad.
     */
    private EmbededAdPresenter nagaPresenter;
    private AdContainer nagaAdContainer;
    private AdCustomMaterialView nagaIconView;
    private IEmbeddedMaterial nagaMaterial;

    /**
     * Builds the icon view and presenter lazily, so repeated calls reuse them until onDestroyView
     * clears the presenter.
     */
    private void initNagaAd() {
        if (!AdUtils.isAdOpen()) {
            nagaAdContainer.setVisibility(View.GONE);
            return;
        }
        if (nagaIconView == null) {
            nagaIconView = new AdCustomMaterialView(R.layout.ad_bbase_holder_honor_naga_icon);
        }
        if (nagaPresenter == null) {
            nagaPresenter = new EmbededAdPresenter(AdsConstant.AD_WITHDRAW_RESULT_PAGE_NAGA_STREAM_TU);
        }
    }

    /**
     * Stops when ads are closed, when risk control closes the naga icon for this slot, or when
     * coupon source 53 hit today's limit. initNagaAd must run before showEmbededAd because it
     * creates nagaPresenter.
     */
    private void loadNagaAd() {
        if (!AdUtils.isAdOpen()) {
            return;
        }
        initNagaAd();
        if (RiskControlUtil.closeNagaIcon(AdsConstant.AD_WITHDRAW_RESULT_PAGE_NAGA_STREAM_TU)) {
            return;
        }
        if (CouponSourceUtil.isTodayLimit(53)) {
            Log.i("zhuitou", "naga ad coupon source limit: 53");
            return;
        }
        nagaPresenter.showEmbededAd(
                new AdContainer(getContext()),
                nagaIconView,
                new IAdListener() {
                    @Override
                    public void onFetchAdSuccess(IMaterial material) {
                        if (!ContextUtil.activityIsAlive(getContext())) {
                            return;
                        }
                        // Like the zhuitou path, the old naga material is destroyed so only one is
                        // held.
                        if (nagaMaterial != null) {
                            nagaMaterial.destroy();
                            nagaMaterial = null;
                        }
                        if (material instanceof IEmbeddedMaterial) {
                            nagaMaterial = (IEmbeddedMaterial) material;
                            Log.i("zhuitou", String.format("naga ad: %s, %s, %s, %s", nagaMaterial.getIconUrl(), nagaMaterial.getTitle(), nagaMaterial.getDescription(), String.valueOf(nagaMaterial.getOpenData())));
                            // The coupon source is forced to 53 to match the limit check in
                            // loadNagaAd. The model is stored in zhuitouAdModel before the
                            // put-type check, so even a model that is not shown becomes the
                            // current one.
                            ZhuitouAdModel model = ZhuitouAdModel.generateNagaNativeFromMaterial(nagaMaterial);
                            model.couponSource = 53;
                            zhuitouAdModel = model;
                            Log.i("zhuitou", String.format("naga install ad model: %s", zhuitouAdModel));
                            // A put type below 1 means nothing is displayed; the slot keeps
                            // whatever visibility it already had.
                            if (zhuitouAdModel.nagaPutType < 1) {
                                return;
                            }
                            adContainerLayout.setVisibility(View.VISIBLE);
                            adButton.setEnabled(true);
                            Glide.with(getContext()).load(nagaMaterial.getIconUrl())
                                    .transform(new GlideRoundTransform(getContext(), 18))
                                    .into(adImageView);
                            // 处理数据
                            if (zhuitouAdModel.nagaType == 2) {
                                adButton.setText("立即安装注册");
                                rewardTitleView.setText(Html.fromHtml(getContext().getString(R.string.withdraw_result_naga_ad_reward_text_install_register, zhuitouAdModel.couponNumber)));
                                hintView.setText("请务必允许“疯狂乐斗”安装应用");
                            } else if (zhuitouAdModel.nagaType == 3) {
                                adButton.setText("立即安装");
                                rewardTitleView.setText(Html.fromHtml(getContext().getString(R.string.withdraw_result_naga_ad_reward_text_install_open, zhuitouAdModel.couponNumber)));
                                hintView.setText("请务必允许“疯狂乐斗”安装应用");
                            } else if (zhuitouAdModel.nagaType == 4) {
                                adButton.setText("立即打开");
                                rewardTitleView.setText(Html.fromHtml(getContext().getString(R.string.withdraw_result_naga_ad_reward_text_open, zhuitouAdModel.couponNumber)));
                                hintView.setText("请务必允许“疯狂乐斗”打开应用");
                            }
                            // The method reference binds this listener's handleNagaAdClick,
                            // replacing any zhuitou click listener on the button.
                            adButton.setOnClickListener(this::handleNagaAdClick);
                            // 激活按钮有效性
                            zhuitouAdModel.material.onImpressionForCallToAction(adButton);
                            if (zhuitouAdModel.nagaPutType > 0) {
                                Map<String, Object> eventValue = new HashMap<>();
                                eventValue.put("event", "withdraw_finish_page_naga_native_show");
                                eventValue.put("put_type", zhuitouAdModel.nagaPutType);
                                StatRecorder.record("path_ad_show", eventValue);
                            }
                        }
                    }

                    // Applies the same launch rule as the zhuitou click, reading zhuitouAdModel at
                    // click time. Setting awaitingInstallCheck makes onResume request a source-53
                    // coupon, passing the naga model's isZhitouAd flag.
                    private void handleNagaAdClick(View view) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        if (zhuitouAdModel.isInstall || ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), zhuitouAdModel.pkgName)) {
                            awaitingInstallCheck = true;
                            zhuitouAdModel.material.callToAction(adButton);
                        } else {
                            ToastUtil.showMessageInCenter(getContext(), String.format("哎呀，您没有安装%s~", zhuitouAdModel.appName));
                            return;
                        }
                        // Logged only when the action was launched, since the else branch returns
                        // first.
                        if (zhuitouAdModel.nagaPutType > 0) {
                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put("event", "withdraw_finish_page_naga_native_click");
                            eventValue.put("put_type", zhuitouAdModel.nagaPutType);
                            StatRecorder.record("path_ad_show", eventValue);
                        }
                    }

                    // Unlike the zhuitou failure, there is no further fallback; the slot simply
                    // stays hidden.
                    @Override
                    public void onFetchAdFailed() {
                        adContainerLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdDisable() {
                    }
                }
        );
    }

}
