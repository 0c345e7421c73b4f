/*
 * Shows the user's cash and head picture. Callers open it through start, which puts the profile
 * and a source label into the intent. When no profile arrives, the profile in local storage is
 * used instead. Opening the screen sets a preference flag that other code can read.
 */
package com.daltedex.smartdialer.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.daltedex.smartdialer.utils.PropertyExchangeUtil;
import com.game.matrix_crazygame.R;

/**
 * The personal centre: the user's head and cash. Entering it once clears the head's red dot.
 */
public class PersonalCenterActivity extends AppCompatActivity {
    public static final String KEY_HAS_ENTERED = "key_has_enter_personal_enter_page";
    private static final String EXTRA_PROFILE = "extra_profile";
    private static final String EXTRA_SOURCE = "extra_source";

    public static void start(Context context, UserProfile profile, String source) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        // UserProfile is Serializable, which lets it travel in the intent as an extra.
        intent.putExtra(EXTRA_PROFILE, profile);
        intent.putExtra(EXTRA_SOURCE, source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // The flag is stored before the views are filled in.
        PrefUtil.setKey(KEY_HAS_ENTERED, true);
        UserProfile profile = (UserProfile) getIntent().getSerializableExtra(EXTRA_PROFILE);
        if (profile == null) {
            profile = UserProfile.generateUserProfileFromLocalStorage();
        }
        ((TextView) findViewById(R.id.cash_tv)).setText(String.format("%s元", PropertyExchangeUtil.formatCashCount(profile.cash)));
        // The default head drawable shows until the picture has loaded.
        Glide.with(this).load(profile.profilePic).placeholder(R.drawable.icon_default_head).into((ImageView) findViewById(R.id.iv_head));
    }
}
