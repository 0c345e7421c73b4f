/*
 * Shows a header fragment above a horizontal track of cities parsed from a JSON asset. In onCreate
 * the header is attached synchronously, the city list is read, and the adapter's current position
 * is set to the last unlocked city. Each onResume rebinds the header with the profile from local
 * storage, so cash saved elsewhere shows up on return. A tap on an unlocked city opens the puzzle
 * screen for its image and level, and a tap on a locked one shows a centred toast naming the city.
 */
package com.daltedex.smartdialer.gamecenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.track.CityAdapter;
import com.daltedex.module_pixelpaint.track.listener.OnItemClickListener;
import com.daltedex.module_pixelpaint.util.FileUtil;
import com.daltedex.smartdialer.gamecenter.fragment.InspireHeadFragment;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.game.matrix_crazygame.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the game centre with the user's head and the city track of puzzles.
 */
public class GameCenterActivity extends AppCompatActivity implements OnItemClickListener {
    public static final String CITY_LIST_PATH = "city/city_list.json";

    private InspireHeadFragment headFragment;
    private List<CityModel> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center);
        headFragment = new InspireHeadFragment();
        // commitNow attaches the fragment at once, so headFragment is ready when onResume binds
        // data to it.
        getSupportFragmentManager().beginTransaction().replace(R.id.head_container, headFragment).commitNow();

        String json = FileUtil.readFromAssets(this, CITY_LIST_PATH);
        // When the asset could not be read, an empty list is used instead of parsing.
        cities = json == null ? new ArrayList<>() : new Gson().fromJson(json, new TypeToken<List<CityModel>>() {
        }.getType());
        CityAdapter adapter = new CityAdapter(this, cities);
        // This ends at the highest unlocked index, not the first: for [unlocked, unlocked, locked]
        // current is 1, and with none unlocked it stays 0.
        int current = 0;
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).isCityUnlock()) {
                current = i;
            }
        }
        adapter.setCurrentPosition(current);
        adapter.setOnItemClickListener(this);
        RecyclerView track = findViewById(R.id.city_track);
        track.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        track.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        headFragment.bindData(UserProfile.generateUserProfileFromLocalStorage());
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the same list the adapter was built from.
        CityModel city = cities.get(position);
        if (city.isCityUnlock()) {
            PuzzleActivity.start(this, city.imageId, city.level);
        } else {
            ToastUtil.showMessageInCenter(this, String.format("%s尚未解锁，先完成前面的城市吧", city.cityName));
        }
    }

    @Override
    public void onCityStatusClick(View view, int position) {
        StatRecorder.recordEvent("path_game_center", "city_status_click");
        ToastUtil.showMessageInCenter(this, String.format("当前城市：%s", cities.get(position).cityName));
    }
}
