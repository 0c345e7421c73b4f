package com.daltedex.module_pixelpaint.view.widget.intro;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The app's first-use intros: the city track's and the puzzle screen's, each done once.
 */
public final class IntroManager {
    public static final String KEY_CITY_TRACK_INTRO_DONE = "intro_city_track_done";
    public static final String KEY_PUZZLE_INTRO_WORKED = "intro_puzzle_worked";
    private static final IntroManager INST = new IntroManager();

    private IntroManager() {
    }

    public static IntroManager getInst() {
        return INST;
    }

    /** A tap on one of the first city track items ends the city track intro. */
    public void onCityTrackItemClick() {
        PrefUtil.setKey(KEY_CITY_TRACK_INTRO_DONE, true);
    }

    public boolean isPuzzleIntroWorked() {
        return PrefUtil.getKeyBoolean(KEY_PUZZLE_INTRO_WORKED, false);
    }

    public void onPuzzleIntroWorked() {
        PrefUtil.setKey(KEY_PUZZLE_INTRO_WORKED, true);
    }
}
