/*
 * Callbacks of one ad request: fetched, failed, switched off by the ad setting, or clicked.
 */
package com.daltedex.module_pixelpaint.commercial.ads.listener;

import com.eldedor.android.mediation.api.IMaterial;

public interface IAdListener {
    void onFetchAdSuccess(IMaterial material);

    void onFetchAdFailed();

    void onAdDisable();

    void onAdClick();
}
