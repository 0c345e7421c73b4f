/*
 * Drives GameCenterActivity under Robolectric through its head area, its head ad and its city
 * track, checking views, toasts, stored preferences and the intents it starts. Each test seeds
 * state first, such as local cash or an install or open record, and then builds the activity with
 * setup(), so the first render reads that state. Later changes are picked up through
 * pause().resume() on the same controller. The Servers rule supplies stub back ends, and the
 * priority server's reports are read by the head ad test.
 */
package com.daltedex.smartdialer.gamecenter;

import static com.game.matrix_crazygame.TestSupport.advance;
import static com.game.matrix_crazygame.TestSupport.insertInstallRecord;
import static com.game.matrix_crazygame.TestSupport.insertOpenRecord;
import static com.game.matrix_crazygame.TestSupport.installPackage;
import static com.game.matrix_crazygame.TestSupport.latestToast;
import static com.game.matrix_crazygame.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.view.widget.intro.IntroManager;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.daltedex.smartdialer.personal.PersonalCenterActivity;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.matrix_crazygame.R;
import com.game.matrix_crazygame.Servers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {
    /**
     * Rule that gives each test its stub servers; its priority field collects the reports the ad
     * flow sends, which the head ad test waits on.
     */
    @Rule
    public final Servers servers = new Servers();

    /**
     * Returns the text of the TextView with the given id under root as a String; if the id stops
     * naming a TextView, the cast throws ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void headShowsCashAndRedDotAndOpensPersonalCentreAndWithdraw() {
        // Cash is saved before setup so the first render reads it. At the scale seen below, where
        // 150 shows as 1.5元, 12345 would be 123.45元, which the page is expected to show capped as
        // 100元+ with the red dot visible.
        UserProfile.saveCashToLocalStorage(12345);
        ActivityController<GameCenterActivity> controller = Robolectric.buildActivity(GameCenterActivity.class).setup();
        GameCenterActivity activity = controller.get();
        assertEquals("100元+", text(activity.getWindow().getDecorView(), R.id.cash_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.red_dot).getVisibility());

        // The avatar click must start PersonalCenterActivity; that activity is then built from the
        // captured intent so its own setup runs before the head is checked again.
        activity.findViewById(R.id.iv_head).performClick();
        Intent personal = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), personal.getComponent().getClassName());
        Robolectric.buildActivity(PersonalCenterActivity.class, personal).setup();

        // Lowering cash to 150 and cycling pause and resume shows the head re-reads storage on
        // resume: 150 becomes 1.5元, and the red dot is now expected to be GONE.
        UserProfile.saveCashToLocalStorage(150);
        controller.pause().resume();
        assertEquals("1.5元", text(activity.getWindow().getDecorView(), R.id.cash_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.red_dot).getVisibility());

        // The cash container is the entry to withdrawal, so its click must start WithdrawActivity.
        activity.findViewById(R.id.cash_container).performClick();
        assertEquals(WithdrawActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headZhuitouAdGrantsCouponAfterClickAndResume() throws Exception {
        // One install record for a package that is not installed, with 7 passed last, is enough
        // for the head ad to appear; the ad loads asynchronously, hence the wait for visibility.
        insertInstallRecord("com.example.game", "Game", 7);
        ActivityController<GameCenterActivity> controller = Robolectric.buildActivity(GameCenterActivity.class).setup();
        GameCenterActivity activity = controller.get();
        View ad = activity.findViewById(R.id.ad_container);
        waitUntil(() -> ad.getVisibility() == View.VISIBLE);
        assertEquals("+5", text(ad, R.id.tv_coupon_num));
        assertEquals("安装", text(ad, R.id.tv_ad_type));

        // The clock is moved on a second before the click, the package is then installed, and the
        // resume after that is where the grant toast is expected.
        advance(1000);
        activity.findViewById(R.id.ll_ad).performClick();
        installPackage("com.example.game");
        controller.pause().resume();
        waitUntil(() -> "安装成功，获得5张提现券".equals(latestToast()));
        // a new ad is asked for: none is left but the installed game, not yet an open ad today
        waitUntil(() -> servers.priority.reports.size() >= 1 && ad.getVisibility() == View.GONE);

        // Once today's limit is set, a further resume must leave the ad hidden.
        ZhuitouUtil.setTodayLimit();
        controller.pause().resume();
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void openAdWhoseAppIsMissingToasts() {
        // An open record makes the head ad show the open label rather than the install label.
        insertOpenRecord("com.example.reader", "Reader", 7);
        GameCenterActivity activity = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.ad_container).getVisibility() == View.VISIBLE);
        assertEquals("打开", text(activity.findViewById(R.id.ad_container), R.id.tv_ad_type));
        // The package is removed only after the ad is shown, so the click finds the app missing
        // and the toast names the record's title, Reader.
        shadowOf(activity.getPackageManager()).removePackage("com.example.reader");
        advance(1000);
        activity.findViewById(R.id.ll_ad).performClick();
        assertEquals("哎呀，您没有安装Reader~", latestToast());
    }

    @Test
    public void cityTrackShowsLocksAndOpensPuzzles() {
        GameCenterActivity activity = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        RecyclerView track = activity.findViewById(R.id.city_track);
        // The track is measured and laid out explicitly at 1080 by 400 px so that view holders for
        // positions 0 to 2 exist before they are looked up; a missing holder would fail with a
        // NullPointerException on itemView.
        track.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        track.layout(0, 0, 1080, 400);
        View beijing = track.findViewHolderForAdapterPosition(0).itemView;
        View shanghai = track.findViewHolderForAdapterPosition(1).itemView;
        View hangzhou = track.findViewHolderForAdapterPosition(2).itemView;
        // Position 2 must show the lock drawable and position 0 the unlock one; the shadow reports
        // the resource id each drawable was created from.
        ImageView lock = hangzhou.findViewById(R.id.iv_city_status);
        assertEquals(R.drawable.city_track_lock, shadowOf(lock.getDrawable()).getCreatedFromResId());
        ImageView unlock = beijing.findViewById(R.id.iv_city_status);
        assertEquals(R.drawable.city_track_unlock, shadowOf(unlock.getDrawable()).getCreatedFromResId());

        // A click on a locked city only shows a toast, and the city-track intro flag must stay
        // false.
        hangzhou.performClick();
        assertTrue(latestToast().startsWith("杭州尚未解锁"));
        assertEquals(false, PrefUtil.getKeyBoolean(IntroManager.KEY_CITY_TRACK_INTRO_DONE, false));

        // Clicking the status icon at position 1 shows that city as the current one in a toast and
        // sets the intro flag.
        shanghai.findViewById(R.id.iv_city_status).performClick();
        assertEquals("当前城市：上海", latestToast());
        assertTrue(PrefUtil.getKeyBoolean(IntroManager.KEY_CITY_TRACK_INTRO_DONE, false));

        // The status icon of an unlocked city opens PuzzleActivity with an ImageModel extra whose
        // realId is beijing.
        beijing.findViewById(R.id.iv_city_status).performClick();
        Intent puzzle = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
        assertEquals("beijing", ((com.daltedex.module_pixelpaint.puzzle.bean.ImageModel) puzzle.getSerializableExtra("extra_image")).realId);
    }
}
