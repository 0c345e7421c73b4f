package com.daltedex.module_pixelpaint.ads;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;

public final class AdUtils {
    private AdUtils() {
    }

    /** The SSP id of the platform that served the material, 0 for none. */
    public static int getAdPlatform(IEmbeddedMaterial material) {
        return material == null ? 0 : material.getZGSSPId();
    }
}
