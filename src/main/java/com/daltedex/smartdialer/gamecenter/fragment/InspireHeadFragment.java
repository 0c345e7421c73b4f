/*
 * Builds the game-center header: avatar, cash balance, a red dot for the personal page and one
 * embedded ad slot that pays coupons. The ad cycle shares the fields mHasClick, zhuitouAdModel and
 * zhuitouMaterial. requestZhuitouAd loads an ad and wires the slot's click, and that click sets
 * mHasClick before handing off to the ad. The next onResume sees the flag and calls rewardCoupon,
 * whose server callback clears the flag and, unless a daily limit was hit, loads a fresh ad. Views
 * are found in onViewCreated, so bindData and the ad code expect the view to exist first.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.applog.b.a;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.daltedex.smartdialer.personal.PersonalCenterActivity;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.smartdialer.utils.PropertyExchangeUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils;

import java.util.HashMap;
import java.util.Map;

public class InspireHeadFragment extends Fragment {

    /**
     * Ad slot views, looked up in initView and filled in from the loaded material in
     * requestZhuitouAd.
     */
    AdContainer adContainer;
    LinearLayout llAd;
    ImageView ivAdIcon;
    TextView tvCouponNum;
    TextView tvAdType;

    private EmbededAdPresenter adPresenter;
    private ImageView mHeadIv;
    private TextView mCashTv;
    private TextView mCoinTv;
    private TextView mChipTv;
    private View mRedDot;
    /**
     * Stays null until bindData runs, in which case getUserProfile falls back to local storage.
     */
    private UserProfile mUserProfile;
    /**
     * Describes the current ad, including its package and whether it is an install or an open ad.
     * It is replaced on each successful fetch and read when the reward is granted.
     */
    ZhuitouAdModel zhuitouAdModel;
    IEmbeddedMaterial zhuitouMaterial;
    /**
     * Set to true only when the ad slot's call to action fires. It is cleared on a missing install
     * or on any reward response, so each click is rewarded at most once.
     */
    boolean mHasClick = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_layout_inspire_home_head, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // mRedDot must be assigned before renderDot runs, because renderDot dereferences it.
        mRedDot = view.findViewById(R.id.red_dot);
        renderDot();
        initView(view);
    }

    @Override
    public void onResume() {
        a.a(this);
        super.onResume();
        // Re-reads the preference on every resume so the dot hides once the key becomes true.
        renderDot();
        // Back from a tapped ad: reward if the app was installed / opened, otherwise load a new ad
        if (mHasClick && zhuitouAdModel != null) {
            // Computed before branching because both reward amounts depend on whether the current
            // material's SSP id is NAGA_SSP_ID.
            boolean isForNaGa = isForNaGa();
            if (zhuitouAdModel.isInstall) {
                boolean installed = false;
                // Any exception from the package check counts as not installed.
                try {
                    installed = ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), zhuitouAdModel.pkgName);
                } catch (Exception ignored) {
                }
                if (installed) {
                    // Disables the slot while the reward request is in flight; a successful ad
                    // fetch re-enables it.
                    llAd.setEnabled(false);
                    rewardCoupon(ZhuitouUtil.getInstallRewardCouponNum(isForNaGa));
                } else {
                    // Without the reset, every later resume would recheck this same ad instead of
                    // loading a new one.
                    mHasClick = false;
                    requestZhuitouAd();
                }
            } else {
                llAd.setEnabled(false);
                rewardCoupon(ZhuitouUtil.getOpenRewardCouponNum(isForNaGa));
            }
        } else {
            requestZhuitouAd();
        }
    }

    public void bindData(UserProfile userProfile) {
        mUserProfile = userProfile;
        // Balances above 10000 show a capped "100元+". For example, 10001 shows the cap, while
        // exactly 10000 goes through formatCashCount.
        if (userProfile.cash > 10000) {
            mCashTv.setText("100元+");
        } else {
            // mCashTv is assigned in initView, so calling bindData before onViewCreated would hit
            // a null view.
            mCashTv.setText(String.format("%s元", PropertyExchangeUtil.formatCashCount(userProfile.cash)));
        }
        Glide.with(getContext()).load(userProfile.profilePic)
                .placeholder(R.drawable.icon_default_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(getContext(), 360))
                .into(mHeadIv);
    }

    private void initView(View view) {
        mHeadIv = view.findViewById(R.id.iv_head);
        mHeadIv.setOnClickListener(v -> {
            Map<String, Object> map = new HashMap<>();
            map.put("event", "personal_click");
            // The state field is 1 when logged in and 0 otherwise.
            map.put("state", AccountUtil.isLogged() ? 1 : 0);
            StatRecorder.record("path_game_center", map);
            // Uses the bound profile if there is one, otherwise the profile read from local
            // storage.
            PersonalCenterActivity.start(getContext(), getUserProfile(), "gamecenter");
        });
        mCashTv = view.findViewById(R.id.cash_tv);

        view.findViewById(R.id.cash_container).setOnClickListener(new CashContainerClickListener(this));

        renderDot();
        // This id comes from another module's R class rather than the app's own.
        adContainer = view.findViewById(com.daltedex.business.R.id.ad_container);
        llAd = view.findViewById(R.id.ll_ad);
        ivAdIcon = view.findViewById(R.id.iv_ad_icon);
        tvCouponNum = view.findViewById(R.id.tv_coupon_num);
        tvAdType = view.findViewById(R.id.tv_ad_type);
    }

    private void renderDot() {
        // The default of false means the dot shows when the key has never been written.
        boolean shouldShow = !PrefUtil.getKeyBoolean("key_has_enter_personal_enter_page", false);
        mRedDot.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    private UserProfile getUserProfile() {
        if (mUserProfile != null) {
            return mUserProfile;
        }
        return UserProfile.generateUserProfileFromLocalStorage();
    }

    private void requestZhuitouAd() {
        // Hidden first, so that a skipped request, a failure or a non-embedded result leaves no
        // stale ad visible; only a successful embedded fetch shows it again.
        adContainer.setVisibility(View.GONE);
        if (!Controller.isZhuiTouAd()) {
            return;
        }
        // Once setTodayLimit has been called in rewardCoupon, every later call returns here with
        // the container hidden.
        if (ZhuitouUtil.isTodayLimit()) {
            Log.i("zhuitou", "today limit, do not request zhuitou ad");
            return;
        }
        // Created lazily and reused across requests; onDestroyView destroys it and sets it back to
        // null.
        if (adPresenter == null) {
            adPresenter = new EmbededAdPresenter(AdsConstant.AD_ZHUITOU_HOME_HEAD_TU);
        }
        adPresenter.showEmbededAd(adContainer, null, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // The fetch callback can arrive after the host activity has gone, so nothing
                // touches the views then.
                if (!ContextUtil.activityIsAlive(getContext())) {
                    return;
                }
                // Destroys the previous material before replacing it, so only one material is held
                // at a time.
                if (zhuitouMaterial != null) {
                    zhuitouMaterial.destroy();
                    zhuitouMaterial = null;
                }
                if (material instanceof IEmbeddedMaterial) {
                    zhuitouMaterial = (IEmbeddedMaterial) material;
                    zhuitouAdModel = ZhuitouAdModel.generateFromMaterial(zhuitouMaterial);
                    adContainer.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(zhuitouAdModel.iconUrl)
                            .transform(new GlideRoundTransform(getContext(), 360)).into(ivAdIcon);

                    boolean isForNaGa = isForNaGa();
                    if (zhuitouAdModel.isInstall) {
                        // The label shows the same amount that onResume later passes to
                        // rewardCoupon for this ad type.
                        tvCouponNum.setText("+" + ZhuitouUtil.getInstallRewardCouponNum(isForNaGa));
                        tvAdType.setText("安装");
                    } else {
                        tvCouponNum.setText("+" + ZhuitouUtil.getOpenRewardCouponNum(isForNaGa));
                        tvAdType.setText("打开");
                    }
                    // Undoes the disable set in onResume while a reward was pending.
                    llAd.setEnabled(true);
                    zhuitouMaterial.onImpressionForCallToAction(llAd);
                    llAd.setOnClickListener(v -> {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // Install ads are always actionable. Open ads need their target package
                        // already present. For example, an open ad for a package that is not
                        // installed shows a toast with the app name and leaves mHasClick false, so
                        // no reward follows.
                        if (zhuitouAdModel.isInstall || ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), zhuitouAdModel.pkgName)) {
                            // Set before callToAction, because leaving for the ad and coming back
                            // triggers onResume, which reads this flag.
                            mHasClick = true;
                            zhuitouMaterial.callToAction(llAd);
                            Map<String, Object> map = new HashMap<>();
                            map.put("event", "home_head_direct_ad_click");
                            map.put("type", zhuitouAdModel.isInstall ? "install" : "open");
                            map.put("ad_package_name", zhuitouAdModel.pkgName);
                            map.put("sspid", zhuitouAdModel.sspid);
                            StatRecorder.record("path_direct_ad", map);
                        } else {
                            ToastUtil.showMessageInCenter(getContext(), String.format("哎呀，您没有安装%s~", zhuitouAdModel.appName));
                        }
                    });

                    Map<String, Object> map = new HashMap<>();
                    map.put("event", "home_head_direct_ad_show");
                    map.put("type", zhuitouAdModel.isInstall ? "install" : "open");
                    map.put("ad_package_name", zhuitouAdModel.pkgName);
                    map.put("sspid", zhuitouAdModel.sspid);
                    StatRecorder.record("path_direct_ad", map);
                }
            }

            @Override
            public void onFetchAdFailed() {
                // A failed fetch keeps the slot hidden; the next onResume tries again.
                adContainer.setVisibility(View.GONE);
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
     * False when no material is loaded, for example after onDestroyView.
     */
    final boolean isForNaGa() {
        boolean result = false;
        if (zhuitouMaterial != null) {
            if (ZhuitouAdModel.NAGA_SSP_ID == zhuitouMaterial.getZGSSPId()) {
                result = true;
            }
        }
        return result;
    }


    private void rewardCoupon(int couponNum) {
        // Returns when the fragment is detached, since the toasts need a context.
        if (getContext() == null) {
            return;
        }
        // When offline, nothing is sent and mHasClick stays true, so the next resume retries the
        // reward.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }
        // Asks the server for couponNum coupons; onNext and onError both decide whether a new ad
        // is requested.
        ApiSevice.getInstance().getCoupon(50, couponNum, new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> response) {
                // Cleared first so the same click cannot be rewarded again, whatever the response.
                mHasClick = false;
                if (getContext() == null) {
                    return;
                }
                if (response == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    requestZhuitouAd();
                    return;
                } else if (response.resultCode == 20051) {
                    ToastUtil.showMessageInCenter(getContext(), response.errMsg);
                    requestZhuitouAd();
                    return;
                } else if (response.resultCode == 20052) {
                    // daily coupon limit reached
                    ZhuitouUtil.setTodayLimit();
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                    adContainer.setVisibility(View.GONE);
                    return;
                } else if (response.resultCode == 20062) {
                    // daily category limit reached
                    ZhuitouUtil.setTodayLimit();
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达大分类上限");
                    adContainer.setVisibility(View.GONE);
                    return;
                } else if (response.resultCode == 2000
                        && response.result != null
                        && response.result.count > 0) {
                    if (zhuitouMaterial != null) {
                        // The ad type is inferred from the amount. If it matches the install
                        // amount, the install text is shown; any other amount shows the open text.
                        boolean isInstalled = couponNum == ZhuitouUtil.getInstallRewardCouponNum(isForNaGa());
                        ZhuitouUtil.showToast(getContext(), isInstalled ? "安装成功" : "打开成功", couponNum);
                    }
                    recordGetReward(couponNum);
                } else {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                }
                // Reached after a success or an unexpected code; both load the next ad.
                requestZhuitouAd();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                e.printStackTrace();
                // The flag is cleared on failure too, so the failed click is not retried on the
                // next resume.
                mHasClick = false;
                requestZhuitouAd();
            }
        });
    }

    private void recordGetReward(int rewardCount) {
        // No event is recorded if there is no ad model.
        if (zhuitouAdModel != null) {
            Map<String, Object> item = new HashMap<>();
            item.put("event", "direct_ad_get_benefit");
            item.put("reward_type", "coupon");
            item.put("reward_num", rewardCount);
            item.put("ad_type", zhuitouAdModel.isInstall ? "install" : "open");
            item.put("ad_package_name", zhuitouAdModel.pkgName);
            item.put("sspid", zhuitouAdModel.sspid);
            StatRecorder.record("path_direct_ad", item);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter and the material with the view. The next requestZhuitouAd creates
        // a new presenter, and isForNaGa returns false until a new material arrives.
        if (adPresenter != null) {
            adPresenter.onDestroy();
            adPresenter = null;
        }
        if (zhuitouMaterial != null) {
            zhuitouMaterial.destroy();
            zhuitouMaterial = null;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        a.a(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        a.b(this);
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        a.b(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
