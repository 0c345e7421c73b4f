/*
 * Callbacks for a tap on a list item or on its city status view.
 */
package com.daltedex.module_pixelpaint.track.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int position);

    void onCityStatusClick(View view, int position);
}
