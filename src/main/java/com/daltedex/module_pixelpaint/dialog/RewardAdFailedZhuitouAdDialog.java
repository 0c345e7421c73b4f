/*
 * Shows a dialog offering a fallback ad after a rewarded ad failed to load, and grants coupons
 * once the user installs or opens the advertised app and comes back. When constructed without an
 * ad model it fetches one through its own EmbededAdPresenter and shows a loading animation until
 * bindData fills the views; otherwise it binds the given model straight away. A passing tap on the
 * call-to-action button sets mHasClick, and an application-wide activity lifecycle callback
 * registered in init calls onResume when the dialog's activity (or the top task activity) resumes.
 * onResume checks the outcome, requests the coupon from the server and dismisses, and dismiss
 * releases both presenters and the materials and unregisters the callback. Show, click, close and
 * reward each record a stat event under path_direct_ad.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.ZhuitouRefreshEvent;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.listener.ZhuitouAdListener;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RewardAdFailedZhuitouAdDialog extends BaseDialog implements View.OnClickListener {

    private RelativeLayout mAdContainerLayout;
    private LottieAnimationView mZhuitouLoading;

    private static final String EXTRA_AD = "extra_ad";

    /**
     * Model on screen; null until requestZhuitouAd succeeds when the caller passed none, so
     * bindData, onResume, isForNaGa and the close handler all guard against null.
     */
    private ZhuitouAdModel adData;
    private ImageView topIv;
    private ImageView adIv;
    private ImageView adButtonIv;
    public TextView adTitleTv;
    private TextView adDescTv;
    private TextView adAppNameTv;
    private AdContainer adContainer;
    /**
     * Material fetched by this dialog's own presenter; destroyed and replaced on each successful
     * fetch and destroyed again in dismiss.
     */
    private IEmbeddedMaterial zhuitouMaterial;
    /**
     * Created lazily, only when the dialog has to fetch its own ad.
     */
    private EmbededAdPresenter adPresenter;
    /**
     * Presenter handed in by the caller; dismiss calls its onDestroy, so the caller should not
     * keep using it after the dialog closes.
     */
    private EmbededAdPresenter preZhuitouPresenter;
    private View installHintView;
    /**
     * Registered on the application in init and unregistered in dismiss; it is the only path that
     * calls onResume.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleListener;

    /**
     * Set only after a call-to-action tap passes its checks; onResume grants nothing until it is
     * true.
     */
    private boolean mHasClick = false;

    /**
     * Reported as "tu" in every stat event this dialog records.
     */
    private int failedTu;
    private ZhuitouAdListener listener;

    static {
        // onClickJoinPoint has no initializer, so the value set by this static block survives even
        // though the field is declared further down.
        initJoinPoints();
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("RewardAdFailedZhuitouAdDialog.java", RewardAdFailedZhuitouAdDialog.class);
        // Describes onClick(View) as a public method execution; onClick builds a fresh join point
        // from this static part on every call.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.RewardAdFailedZhuitouAdDialog", "android.view.View", "view", "", "void"), 285);
    }

    /**
     * init runs from here, after the fields are assigned, because it reads adData to choose
     * between fetching and binding.
     */
    public RewardAdFailedZhuitouAdDialog(Context context, int failedTu, ZhuitouAdModel adData, ZhuitouAdListener listener, EmbededAdPresenter presenter) {
        super(context);
        this.adData = adData;
        this.failedTu = failedTu;
        this.listener = listener;
        preZhuitouPresenter = presenter;
        init();
    }

    @Override
    protected void init() {
        // Not cancelable, so back presses do not close it; it closes only through the close
        // button, a failed fetch or a granted reward.
        setCancelable(false);
        setContentView(R.layout.dlg_zhuitou_reward_ad_fetch_failed);
        mAdContainerLayout = findViewById(R.id.rl_ad_container);
        mZhuitouLoading = findViewById(R.id.lav_loading);
        adIv = findViewById(R.id.iv_ad_img);
        adTitleTv = findViewById(R.id.tv_ad_title);
        adDescTv = findViewById(R.id.tv_ad_desc);
        adAppNameTv = findViewById(R.id.app_name_tv);
        adButtonIv = findViewById(R.id.iv_ad_button);
        installHintView = findViewById(R.id.tv_install_hint);
        topIv = findViewById(R.id.iv_coupon);
        findViewById(R.id.close).setOnClickListener(this);

        // The null check keeps init from registering a second callback if it runs again.
        if (activityLifecycleListener == null) {
            activityLifecycleListener = new ActivityLifecycleListener();
            // Registration happens only when the app context is an Application; otherwise nothing
            // ever triggers onResume and no reward is granted.
            if (BaseUtil.getAppContext() instanceof Application) {
                ((Application) BaseUtil.getAppContext()).registerActivityLifecycleCallbacks(activityLifecycleListener);
            }
        }

        if (adData == null) {
            mAdContainerLayout.setVisibility(View.GONE);
            mZhuitouLoading.setVisibility(View.VISIBLE);
            LottieAnimUtils.startLottieAnim(mZhuitouLoading, "ad_zhuitou_loading", true);
            requestZhuitouAd();
        } else {
            mAdContainerLayout.setVisibility(View.VISIBLE);
            mZhuitouLoading.setVisibility(View.GONE);
            bindData();
        }
    }

    private void requestZhuitouAd() {

        // A new container is made per request; it is only a target for the presenter, since the
        // dialog's own views are filled by bindData.
        adContainer = new AdContainer(getContext());
        if (null == adPresenter) {
            adPresenter = new EmbededAdPresenter(Constants.AD_ZHUITOU_REWARD_AD_FETCH_FAILED_TU);
        }
        adPresenter.showEmbededAd(adContainer, null, new IAdListener() {
            @Override
            public void onFetchAdFailed() {
                // A failed fetch closes the dialog silently, with no stat event.
                mZhuitouLoading.cancelAnimation();
                dismiss();
            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // If the dialog's activity is gone the result is dropped and not stored, so
                // dismiss has nothing of it to release.
                if (!ContextUtil.activityIsAlive(getContext())) {
                    return;
                }
                // The previous material is destroyed before being replaced, so at most one fetched
                // material is held.
                if (zhuitouMaterial != null) {
                    zhuitouMaterial.destroy();
                    zhuitouMaterial = null;
                }
                // A material that is not embedded is ignored, and the loading animation keeps
                // running.
                if (material instanceof IEmbeddedMaterial) {
                    zhuitouMaterial = (IEmbeddedMaterial) material;
                    ZhuitouAdModel model = ZhuitouAdModel.generateFromMaterial(zhuitouMaterial);
                    mZhuitouLoading.cancelAnimation();
                    mZhuitouLoading.setVisibility(View.GONE);
                    mAdContainerLayout.setVisibility(View.VISIBLE);
                    adData = model;
                    bindData();
                }
            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onAdClick() {

            }
        });
    }

    public void bindData() {
        // Logs the model through its toString before the null check, so a null model is logged
        // too.
        Log.i("zhuitou", String.format("zhuitou ad model: %s", adData));
        if (adData == null) {
            return;
        }
        Glide.with(getContext())
                .load(adData.iconUrl)
                .transform(new GlideRoundTransform(getContext(), 14))
                .into(adIv);
        if (adData.isInstall) {
            adButtonIv.setImageResource(R.drawable.zhuitou_ad_button_install);
        } else {
            adButtonIv.setImageResource(R.drawable.zhuitou_ad_button_open);
            // The install hint is hidden only for open-type ads; for install-type ads it keeps the
            // visibility set by the layout.
            installHintView.setVisibility(View.INVISIBLE);
        }

        if (adData.isInstall) {
            // The coupon count depends on isForNaGa, and the text goes through Html.fromHtml so
            // the string resource may carry markup.
            adTitleTv.setText(Html.fromHtml(getContext().getString(R.string.zhuitou_ad_reward_text_install, ZhuitouUtil.getInstallRewardCouponNum(isForNaGa()))));
        } else {
            adTitleTv.setText(Html.fromHtml(getContext().getString(R.string.zhuitou_ad_reward_text_open, ZhuitouUtil.getOpenRewardCouponNum(isForNaGa()))));
        }
        adAppNameTv.setText(adData.appName);
        if (adData.isInstall) {
            adDescTv.setText("安装应用后，请返回本页面领奖哦～");
        } else {
            adDescTv.setText("打开应用后，请返回本页面领奖哦～");
        }
        // The impression is reported against the button before its click listener is attached.
        adData.material.onImpressionForCallToAction(adButtonIv);
        adButtonIv.setOnClickListener((view) -> {
            // Debounces repeated taps so callToAction and the click stat are not fired twice.
            if (ClickUtils.isFastClick()) {
                return;
            }

            // For an open-type ad the app must already be installed; otherwise a toast is shown,
            // mHasClick stays false, and later resumes grant nothing.
            if (!adData.isInstall &&
                    !ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), adData.pkgName)) {
                ToastUtil.showMessageInCenter(getContext(),
                        String.format("哎呀，您没有安装%s~", adData.appName));
                return;
            }
            // Set before callToAction, so the next resume of the dialog's activity counts as the
            // return from the advertised app.
            mHasClick = true;
            adData.material.callToAction(adButtonIv);

            Map<String, Object> map = new HashMap<>();
            map.put("event", "reward_ad_fetch_failed_zhuitou_ad_dialog_click");
            map.put("type", adData.isInstall ? "install" : "open");
            map.put("ad_package_name", adData.pkgName);
            map.put("tu", failedTu);
            map.put("sspid", adData.sspid);
            StatRecorder.record("path_direct_ad", map);
        });

        // The show event is recorded on each bindData call, so a fetched model is reported when it
        // binds, not when the dialog opens.
        Map<String, Object> map = new HashMap<>();
        map.put("event", "reward_ad_fetch_failed_zhuitou_ad_dialog_show");
        map.put("type", adData.isInstall ? "install" : "open");
        map.put("ad_package_name", adData.pkgName);
        map.put("tu", failedTu);
        map.put("sspid", adData.sspid);
        StatRecorder.record("path_direct_ad", map);
    }

    /**
     * Inner, not static, so it can reach the dialog's owner activity, context and onResume.
     */
    class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Simple names are compared, so two activity classes with the same simple name in
            // different packages would both match.
            String activityName = activity.getClass().getSimpleName();
            String dialogAttachedActivityName = null;
            if (getOwnerActivity() != null) {
                dialogAttachedActivityName = getOwnerActivity().getClass().getSimpleName();
            } else if (getContext() instanceof Activity) {
                dialogAttachedActivityName = ((Activity) getContext()).getClass().getSimpleName();
            }
            if (!TextUtils.isEmpty(dialogAttachedActivityName)) {
                // A matching name triggers onResume straight away and skips the task lookup below.
                if (TextUtils.equals(activityName, dialogAttachedActivityName)) {
                    onResume();
                    return;
                }
            }
            // Fallback when no owner activity name is known: onResume runs only if the first
            // running task's top activity has the resumed activity's full class name.
            ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(3);
            if (list != null && list.size() > 0) {
                if (TextUtils.equals(list.get(0).topActivity.getClassName(), activity.getClass().getName()))
                    onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Example: an install-type ad was tapped and the user returns; if the package is now
     * installed, the button is disabled, onInstall fires, the install coupon count is requested
     * under rule 46 and the dialog closes. If it is not installed yet, nothing happens and the
     * next resume checks again. An open-type ad is rewarded on the first resume after the tap.
     */
    public void onResume() {
        if (adData == null) {
            return;
        }
        if (mHasClick) {
            if (adData.isInstall) {
                boolean installed = false;
                // Any exception from the package check counts as not installed, leaving the dialog
                // open.
                try {
                    installed = ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), adData.pkgName);
                } catch (Exception e) {
                    // treated as not installed
                }
                if (installed) {
                    // Disabling the button stops another tap while the reward request is in
                    // flight.
                    adButtonIv.setEnabled(false);
                    if (listener != null) {
                        listener.onInstall();
                    }
                    // The coupon count is read before dismiss, because dismiss clears
                    // adData.material and isForNaGa would then give false.
                    rewardCoupon(46, ZhuitouUtil.getInstallRewardCouponNum(isForNaGa()));
                    dismiss();
                }
            } else {
                adButtonIv.setEnabled(false);
                if (listener != null) {
                    listener.onOpen();
                }
                rewardCoupon(46, ZhuitouUtil.getOpenRewardCouponNum(isForNaGa()));
                dismiss();
            }
        }
    }

    /**
     * True only while a material is held and its SSP id is ZhuitouAdModel.NAGA_SSP_ID; it becomes
     * false once dismiss() has released the material.
     */
    private boolean isForNaGa() {
        return adData != null &&
                adData.material != null &&
                ZhuitouAdModel.NAGA_SSP_ID == adData.material.getZGSSPId();
    }

    @Override
    public void dismiss() {
        // The window is closed first; the releases after it each check for null, so they work for
        // both the fetching and the pre-supplied case.
        super.dismiss();
        if (null != adPresenter) {
            adPresenter.onDestroy();
        }

        if (zhuitouMaterial != null) {
            zhuitouMaterial.destroy();
            zhuitouMaterial = null;
        }

        if (preZhuitouPresenter != null) {
            preZhuitouPresenter.onDestroy();
        }

        // Clearing the model's material also makes isForNaGa return false from now on.
        if (adData != null && adData.material != null) {
            adData.material.destroy();
            adData.material = null;
        }
        if (activityLifecycleListener != null) {
            if (BaseUtil.getAppContext() instanceof Application) {
                ((Application) BaseUtil.getAppContext()).unregisterActivityLifecycleCallbacks(activityLifecycleListener);
            }
        }
    }

    // Woven click handler: the actual work runs in onClick_aroundBody0 through the tracing aspect.
    @Override
    public void onClick(View view) {
        com.bytedance.applog.b.a.a(view);
        // this, view and the join point are packed in that order, and AjcClosure1.run unpacks them
        // by the same positions, so both must change together.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        aspect.a(new AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Close is the only click handled here; the stats read adData with null checks because the
     * dialog can be closed while its ad is still loading.
     */
    static final void onClick_aroundBody0(RewardAdFailedZhuitouAdDialog rewardAdFailedZhuitouAdDialog, View view, JoinPoint joinPoint) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.close) {
            // Dismissing before recording is fine because dismiss leaves adData itself in place,
            // so the event still sees its type and package.
            rewardAdFailedZhuitouAdDialog.dismiss();

            Map<String, Object> map = new HashMap<>();
            map.put("event", "reward_ad_fetch_failed_zhuitou_ad_dialog_close");
            // The ternary binds looser than &&, so a null model yields "open"; a close during
            // loading records type "open", package "" and no sspid.
            map.put("type", rewardAdFailedZhuitouAdDialog.adData != null && rewardAdFailedZhuitouAdDialog.adData.isInstall ? "install" : "open");
            map.put("ad_package_name", rewardAdFailedZhuitouAdDialog.adData != null ? rewardAdFailedZhuitouAdDialog.adData.pkgName : "");
            map.put("tu", rewardAdFailedZhuitouAdDialog.failedTu);
            if (rewardAdFailedZhuitouAdDialog.adData != null) {
                map.put("sspid", rewardAdFailedZhuitouAdDialog.adData.sspid);
            }
            StatRecorder.record("path_direct_ad", map);
        }
    }

    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        /**
         * Unpacks state in the order onClick packed it: dialog, view, join point.
         */
        public Object run(Object[] args) {
            // Reads the closure's stored state rather than the args parameter.
            RewardAdFailedZhuitouAdDialog.onClick_aroundBody0((RewardAdFailedZhuitouAdDialog) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

    /**
     * ruleId and num go straight to the server request; num is also what the success toast and the
     * reward stat report.
     */
    private void rewardCoupon(int ruleId, int num) {
        if (getContext() == null) {
            return;
        }

        // Only a toast is shown here; the request below is still sent.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
        }

        // Response handling: a null body or any unlisted code shows a generic service toast; 20051
        // shows the server's message; 20052 and 20062 also mark today's limit via
        // ZhuitouUtil.setTodayLimit; success needs code 2000, a non-null result and count above
        // zero.
        ApiSevice.getInstance().getCoupon(ruleId, num, new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> couponInfoBaseResponse) {
                // The callback may arrive after dismiss, so the context is checked again before
                // any toast.
                if (getContext() == null) {
                    return;
                }
                if (couponInfoBaseResponse == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                } else if (couponInfoBaseResponse.resultCode == 20051) {
                    ToastUtil.showMessageInCenter(getContext(), couponInfoBaseResponse.errMsg);
                } else if (couponInfoBaseResponse.resultCode == 20052) {
                    ZhuitouUtil.setTodayLimit();
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                } else if (couponInfoBaseResponse.resultCode == 20062) {
                    ZhuitouUtil.setTodayLimit();
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达大分类上限");
                } else if (couponInfoBaseResponse.resultCode == 2000
                        && couponInfoBaseResponse.result != null
                        && couponInfoBaseResponse.result.count > 0) {
                    if (listener != null) {
                        listener.onRewardSuc();
                    }
                    // The toast shows the requested num, not the count in the response, and the
                    // label follows the ad type.
                    ZhuitouUtil.showToast(getContext(), adData.isInstall ? "安装成功" : "打开成功", num);
                    // Other screens listening on RxBus refresh their coupon state from this event.
                    RxBus.getIns().post(new ZhuitouRefreshEvent());
                    recordGetReward(num);
                } else {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any failure of the request itself, including one caused by having no network,
                // ends here.
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                e.printStackTrace();
            }

        });
    }

    /**
     * Records the granted reward; nothing is recorded if the model is gone.
     */
    private void recordGetReward(int num) {
        if (adData != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("event", "direct_ad_get_benefit");
            map.put("reward_type", "coupon");
            map.put("reward_num", num);
            map.put("ad_type", adData.isInstall ? "install" : "open");
            map.put("ad_package_name", adData.pkgName);
            map.put("sspid", adData.sspid);
            StatRecorder.record("path_direct_ad", map);
        }
    }

}
