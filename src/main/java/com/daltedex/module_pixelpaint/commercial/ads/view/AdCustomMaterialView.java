package com.daltedex.module_pixelpaint.commercial.ads.view;

/**
 * The holder layout a fetched material is rendered with: title, desc and ad_image are filled.
 */
public class AdCustomMaterialView {
    private final int layoutRes;

    public AdCustomMaterialView(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public int getLayoutRes() {
        return layoutRes;
    }
}
