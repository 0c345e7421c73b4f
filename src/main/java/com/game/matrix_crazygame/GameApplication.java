/*
 * Runs once per process at startup. It gives BaseUtil the app context, gives NgInfo the package
 * name as the app id, registers the ZG platform with the mediation manager before initialising it,
 * and then initialises the puzzle difficulty and question holders.
 */
package com.game.matrix_crazygame;

import android.app.Application;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.puzzle.PuzzleQuestionHolder;
import com.daltedex.module_pixelpaint.puzzle.userdefined.UserDifficultyHolder;
import com.eldedor.android.mediation.api.MediationManager;
import com.eldedor.android.mediation.impl.zg.ZGPlatform;
import com.eldedor.android.mediation.impl.zg.ngpriority.NgInfo;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BaseUtil.setAppContext(this);
        NgInfo.INSTANCE.setAppId(getPackageName());
        MediationManager.getInstance().registerPlatform(new ZGPlatform());
        MediationManager.getInstance().initialize(this);
        UserDifficultyHolder.getInstance().init();
        PuzzleQuestionHolder.getInstance();
    }
}
