package com.daltedex.business;

import com.eldedor.android.mediation.api.MediationManager;

/**
 * The app's door to the ad mediation manager.
 */
public final class bbase {
    private bbase() {
    }

    public static MediationManager carrack() {
        return MediationManager.getInstance();
    }
}
