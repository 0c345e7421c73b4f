/* Stand-in for the ad mediation SDK (no registry serves it): a platform's loader for one kind of material. */
package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

public interface IMaterialLoaderType {
    /** Loads materials for the slot tu; the listener gets them on the main thread, empty when none. */
    void load(Context context, int tu, LoadListener listener);

    interface LoadListener {
        void onLoaded(List<? extends IMaterial> materials);
    }
}
