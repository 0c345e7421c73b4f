package com.daltedex.module_pixelpaint.puzzle.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The questions of one puzzle image, as the question bank lists them.
 */
public class ImageQuestion {
    @SerializedName("id")
    private String id;

    @SerializedName("questions")
    private List<QuestionBean> questionBeanList;

    public String getId() {
        return id;
    }

    public List<QuestionBean> getQuestionBeanList() {
        return questionBeanList;
    }
}
