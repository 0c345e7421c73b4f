/*
 * Handles a tap on the cash area of the header fragment. After the fast-click guard, it records a
 * game-center statistics event tagged as a coin bonus click and opens the withdraw screen for the
 * tapped view's context.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.baseutil.withdraw.WithdrawActivity;

import java.util.HashMap;
import java.util.Map;

class CashContainerClickListener implements View.OnClickListener {
    final InspireHeadFragment fragment;

    CashContainerClickListener(InspireHeadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        // A tap too soon after the previous one is dropped, so no event is recorded and no second
        // withdraw screen is started.
        if (ClickUtils.isFastClick()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("event", "personal_bonus_click");
        map.put("personal_bonus_click", "coin");
        StatRecorder.record("path_game_center", map);
        WithdrawActivity.start(v.getContext());
    }
}
