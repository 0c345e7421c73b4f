/*
 * Holds a single process-wide table of difficulty settings keyed by name, read from an app asset
 * as a JSON list. The first getInstance call creates the holder and starts parsing on an IO
 * thread. Until that parse publishes a map, getDifficulty answers with a freshly built default
 * bean.
 */
package com.daltedex.module_pixelpaint.puzzle.userdefined;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.datacenter.model.DifficultyBean;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.util.FileUtil;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDifficultyHolder {
    /**
     * Stays null until a parse succeeds; volatile so a map written on the IO thread is seen by
     * callers on other threads.
     */
    private volatile Map<String, DifficultyBean> mDifficultyMap = null;

    private static volatile UserDifficultyHolder instance;

    private UserDifficultyHolder() {
    }

    /**
     * Double-checked locking with the volatile instance field, so only one holder is built and the
     * background load starts once.
     */
    public static UserDifficultyHolder getInstance() {
        if (instance == null) {
            synchronized (UserDifficultyHolder.class) {
                if (instance == null) {
                    instance = new UserDifficultyHolder();
                    // Load the difficulty table from assets in the background
                    RxUtils.io(o -> instance.parseUserDifficultyLevel(), null);
                }
            }
        }
        return instance;
    }

    public DifficultyBean getDifficulty(String difficultyType) {
        if (mDifficultyMap == null) {
            return getDefaultDifficulty();
        }
        // Once the map exists, a name that is not in it yields null rather than the default.
        return mDifficultyMap.get(difficultyType);
    }

    private DifficultyBean getDefaultDifficulty() {
        return new DifficultyBean("简单", "0,1,2", "1");
    }

    private Map<String, DifficultyBean> parseUserDifficultyLevel() {
        List<DifficultyBean> originalArr = null;
        String userDefinedLevel = FileUtil.readFromAssets(BaseUtil.getAppContext(), Constants.USER_DEFINE_DIFFICULTY);
        if (userDefinedLevel != null && !StringUtils.isEmptyOrNullStr(userDefinedLevel)) {
            originalArr = new Gson().fromJson(userDefinedLevel, new TypeToken<List<DifficultyBean>>() {
            }.getType());
        }
        // The map is only created from a parsed list, so a missing or empty asset leaves it null.
        // It is published once filled.
        if (originalArr != null) {
            Map<String, DifficultyBean> map = new HashMap<>();
            for (DifficultyBean bean : originalArr) {
                // Beans sharing a name overwrite each other, so the last one in the JSON list
                // wins.
                map.put(bean.getName(), bean);
            }
            mDifficultyMap = map;
        }
        return mDifficultyMap;
    }

    public void init() {
    }
}
