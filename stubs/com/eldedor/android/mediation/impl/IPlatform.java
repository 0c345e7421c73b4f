/* Stand-in for the ad mediation SDK (no registry serves it): the members a platform overrides. */
package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import org.json.JSONObject;

import java.util.List;

public interface IPlatform {
    String getName();

    String getVersion();

    IAdmUtils getAdmUtils();

    List<IMaterialLoaderType> getEmbeddedType();

    List<IMaterialLoaderType> getSplashType();

    IInstallToastHelper getInstallToastHelper();

    List<IMaterialLoaderType> getNotificationType();

    List<IMaterialLoaderType> getPopupType();

    List<IMaterialLoaderType> getDrawType();

    List<IMaterialLoaderType> getIncentiveType();

    List<IMaterialLoaderType> getStripType();

    boolean checkInitConfig(Context context, JSONObject config);

    boolean initialize(Context context, IPlatformUniform uniform);
}
