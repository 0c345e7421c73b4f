/*
 * Keeps one shared holder that maps question ids to question lists, loaded from a JSON asset. On
 * first access it starts a background parse of that asset. getQuestionList returns null until the
 * parse finishes, and keeps returning null if the asset is missing or empty. The map is built
 * locally and then assigned in a single volatile write, so readers see either no map or a complete
 * one.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.puzzle.bean.ImageQuestion;
import com.daltedex.module_pixelpaint.puzzle.bean.QuestionBean;
import com.daltedex.module_pixelpaint.util.FileUtil;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PuzzleQuestionHolder {

    private static volatile PuzzleQuestionHolder instance;

    private PuzzleQuestionHolder() {
    }

    /**
     * Double-checked locking. The parse is queued only once, inside the lock, after instance is
     * assigned, so the lambda sees a non-null instance.
     */
    public static PuzzleQuestionHolder getInstance() {
        if (instance == null) {
            synchronized (PuzzleQuestionHolder.class) {
                if (instance == null) {
                    instance = new PuzzleQuestionHolder();
                    RxUtils.io((observer) -> instance.parseImageQuestion(), null);
                }
            }
        }
        return instance;
    }


    /**
     * Stays null until parsing succeeds. Volatile makes the finished map visible to reader
     * threads.
     */
    private volatile Map<String, List<QuestionBean>> mImageQuestionMap = null;

    /**
     * Returns null both while loading is in progress and for an id with no entry.
     */
    public List<QuestionBean> getQuestionList(String id) {
        if (mImageQuestionMap == null)
            return null;
        return mImageQuestionMap.get(id);
    }

    private Map<String, List<QuestionBean>> parseImageQuestion() {

        List<ImageQuestion> imageQuestionList = null;

        String imageQuestionString = FileUtil.readFromAssets(BaseUtil.getAppContext(), Constants.QUESTION_BANK_PATH);
        // Null or empty text leaves the list null, so the map is never assigned.
        if (imageQuestionString != null && !StringUtils.isEmptyOrNullStr(imageQuestionString)) {
            imageQuestionList = new Gson().fromJson(imageQuestionString, new TypeToken<List<ImageQuestion>>() {
            }.getType());
        }

        // The map is published once filled.
        if (imageQuestionList != null) {
            Map<String, List<QuestionBean>> map = new HashMap<>();
            for (ImageQuestion imageQuestion : imageQuestionList) {
                // Entries with a null or empty id are skipped. A duplicate id replaces the earlier
                // entry's list.
                if (TextUtils.isEmpty(imageQuestion.getId()))
                    continue;
                map.put(imageQuestion.getId(), imageQuestion.getQuestionBeanList());
            }
            mImageQuestionMap = map;
        }
        return mImageQuestionMap;
    }

}
