package com.daltedex.module_pixelpaint.puzzle;

import android.content.DialogInterface;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.dialog.GetDoubleCupsDialog;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import rx.Subscriber;

/**
 * Handles the coin grant result; errors are only printed, so a failed request shows the user
 * nothing.
 */
class PuzzleActivity$6 extends Subscriber<BaseResponse<SendCoins>> {
    final /* synthetic */ PuzzleActivity this$0;

    PuzzleActivity$6(PuzzleActivity this$0) {
        this.this$0 = this$0;
    }

    public void onCompleted() {
    }

    public void onError(Throwable throwable) {
        throwable.printStackTrace();
    }

    public void onNext(BaseResponse<SendCoins> sendCoinsBaseResponse) {
        boolean isGraySwitchOn = PrefUtil.getKeyBoolean("app_status", true);
        // Only resultCode 2000 with a non-null result grants the reward.
        if (!(sendCoinsBaseResponse == null || sendCoinsBaseResponse.resultCode != 2000 || sendCoinsBaseResponse.result == null)) {
            // The completion flag is saved before the liveness check, so it persists even if the
            // activity is gone.
            PrefUtil.setKey("puzzle_complete_half_prefix" + this.this$0.imageModel.realId + this.this$0.imageModel.level, true);
            if (ContextUtil.activityIsAlive(this.this$0)) {
                this.this$0.mIvGiftBox.cancelAnim();
                new GetDoubleCupsDialog(this.this$0, sendCoinsBaseResponse.result.coins, sendCoinsBaseResponse.result.showCash, sendCoinsBaseResponse.result.couponNum, dialogInterface -> {
                    this.this$0.hadFragmentShow = false;
                    this.this$0.startTime();
                }).show();
                // The timer stops while the dialog is up; its dismiss callback restarts it.
                this.this$0.hadFragmentShow = true;
                this.this$0.stopTime();
            }
            this.this$0.refreshCoinInfo();
        } else if ((sendCoinsBaseResponse == null || sendCoinsBaseResponse.resultCode != 20001) && isGraySwitchOn) {
            // The toast appears only when the app_status flag is on (default true) and the code is
            // not 20001; a null response shows an empty code.
            ToastUtil.showMessage(BaseUtil.getAppContext(), "获得奖励失败，错误码：" + (sendCoinsBaseResponse == null ? "" : sendCoinsBaseResponse.resultCode));
        }
    }
}
