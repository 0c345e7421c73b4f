package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;

import com.daltedex.business.bbase;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.Constants;

/**
 * The gift box's reward: each of its two buttons plays a reward ad, and the coins come once the
 * ad was closed. A reward ad that can't be fetched is replaced by the info flow ad dialog.
 */
public class BubbleRewardDialog extends BaseDialog {
    private final OnActionCallback callback;

    public interface OnActionCallback {
        void onClose();

        void onLeftAdClose();

        void onRightAdClose();
    }

    public BubbleRewardDialog(Context context, OnActionCallback callback) {
        super(context);
        this.callback = callback;
        init();
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_bubble_reward);
        setOnDismissListener(dialog -> callback.onClose());
        findViewById(R.id.btn_left).setOnClickListener(v -> showRewardAd(true));
        findViewById(R.id.btn_right).setOnClickListener(v -> showRewardAd(false));
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }

    private void showRewardAd(boolean left) {
        Context context = getContext();
        dismiss();
        bbase.carrack().requestIncentive(context, Constants.AD_BUBBLE_REWARD_TU, materials -> {
            if (materials.isEmpty()) {
                RewardFailInfoFlowAdDialog failDialog = new RewardFailInfoFlowAdDialog(context, Constants.AD_BUBBLE_REWARD_TU, true);
                failDialog.setOnDismissListener(dialog -> onAdClose(left));
                failDialog.show();
            } else {
                onAdClose(left);
            }
        });
    }

    private void onAdClose(boolean left) {
        if (left) {
            callback.onLeftAdClose();
        } else {
            callback.onRightAdClose();
        }
    }
}
