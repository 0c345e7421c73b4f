package com.daltedex.module_pixelpaint.puzzle.bean;

import java.io.Serializable;

/**
 * The puzzle image being played: its id and level.
 */
public class ImageModel implements Serializable {
    public String realId;
    public int level;

    public ImageModel(String realId, int level) {
        this.realId = realId;
        this.level = level;
    }
}
