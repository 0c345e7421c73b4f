package com.daltedex.dialer.base.ui.holder;

import android.view.View;

/**
 * A holder of one item view.
 */
public class HolderBase {
    protected final View itemView;

    public HolderBase(View itemView) {
        this.itemView = itemView;
    }
}
