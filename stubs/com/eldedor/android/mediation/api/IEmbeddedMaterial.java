/* Stand-in for the ad mediation SDK (no registry serves it): only the members the app calls. */
package com.eldedor.android.mediation.api;

import android.view.View;

import org.json.JSONObject;

public interface IEmbeddedMaterial extends IMaterial {
    String getTitle();

    String getDescription();

    String getIconUrl();

    String getBannerUrl();

    JSONObject getOpenData();

    int getZGSSPId();

    void onImpressionForCallToAction(View view);

    void callToAction(View view);
}
