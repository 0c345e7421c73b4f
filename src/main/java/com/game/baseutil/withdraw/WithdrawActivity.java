/*
 * Shows the locally stored cash balance and sends a fixed withdrawal for the chosen pay type.
 * onCreate loads the profile from local storage before showCash and the buttons use it. withdraw
 * first checks the balance locally and then calls ApiSevice.withdraw. A success answer lowers and
 * saves the balance, and a result fragment is put in result_container whether the answer is a
 * success or a failure. A network error only shows a toast.
 */
package com.game.baseutil.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.model.WithdrawResult;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.daltedex.smartdialer.utils.PropertyExchangeUtil;
import com.game.baseutil.withdraw.view.AlipayResultFragment;
import com.game.matrix_crazygame.R;

/**
 * The withdraw page: the user's cash, and a withdrawal to WeChat or Alipay whose answer the
 * result page shows.
 */
public class WithdrawActivity extends AppCompatActivity {
    public static final int PAY_TYPE_WECHAT = 1;
    public static final int PAY_TYPE_ALIPAY = 2;
    /** Each withdrawal takes 0.3 yuan. */
    public static final int WITHDRAW_AMOUNT = 30;

    private UserProfile profile;

    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        // Android needs NEW_TASK to start an activity from a context that is not an activity, such
        // as the application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        profile = UserProfile.generateUserProfileFromLocalStorage();
        showCash();
        findViewById(R.id.btn_wechat).setOnClickListener(v -> withdraw(PAY_TYPE_WECHAT));
        findViewById(R.id.btn_alipay).setOnClickListener(v -> withdraw(PAY_TYPE_ALIPAY));
    }

    private void showCash() {
        ((TextView) findViewById(R.id.cash_tv)).setText(String.format("%s元", PropertyExchangeUtil.formatCashCount(profile.cash)));
    }

    private void withdraw(int payType) {
        // The check is local and comes before any request. With cash 29 the insufficient-balance
        // toast shows and nothing is sent; with 30 the request goes out.
        if (profile.cash < WITHDRAW_AMOUNT) {
            ToastUtil.showMessageInCenter(this, "余额不足");
            return;
        }
        ApiSevice.getInstance().withdraw(payType, WITHDRAW_AMOUNT, new ApiSevice.ObserverCallBack<BaseResponse<WithdrawResult>>() {
            @Override
            public void onNext(BaseResponse<WithdrawResult> response) {
                // An answer that arrives after the page has begun finishing is dropped, with no
                // balance change and no fragment.
                if (isFinishing()) {
                    return;
                }
                // Success needs all three: a response, code 2000 and a result. A 2000 with a null
                // result counts as failure.
                boolean success = response != null && response.resultCode == 2000 && response.result != null;
                if (success) {
                    // Only the local copy is lowered and saved, and the server is not asked again.
                    // For example, a balance of 100 becomes 70.
                    profile.cash -= WITHDRAW_AMOUNT;
                    UserProfile.saveCashToLocalStorage(profile.cash);
                    showCash();
                }
                // The fragment is shown on failure too, with success false. isMorrow is read only
                // when success already guarantees a non-null result. commitAllowingStateLoss lets
                // the commit go through even if the page's state was already saved.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.result_container, AlipayResultFragment.newInstance(success, payType, success && response.result.isMorrow))
                        .commitAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {
                // On a network error no result page is shown and the balance is left as it was.
                ToastUtil.showMessageInCenter(WithdrawActivity.this, "网络异常，请稍候重试～");
            }
        });
    }
}
