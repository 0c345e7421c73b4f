/*
 * Stand-in for the ad mediation SDK's manager (no registry serves it): keeps the registered
 * platforms, initialises them, keeps template sizes, and answers a request for an embedded
 * material by asking each platform's embedded loaders in turn.
 */
package com.eldedor.android.mediation.api;

import android.content.Context;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class MediationManager {
    private static final MediationManager INSTANCE = new MediationManager();

    private final List<IPlatform> platforms = new ArrayList<>();
    private final Map<Integer, Integer> templateSizes = new HashMap<>();
    private Context context;

    public interface EmbeddedCallback {
        /** Called on the main thread; the list is empty when no platform had a material. */
        void onResult(List<? extends IMaterial> materials);
    }

    public static MediationManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    /** Registers a platform, in place of one registered before under the same name. */
    public synchronized void registerPlatform(IPlatform platform) {
        platforms.removeIf(registered -> registered.getName().equals(platform.getName()));
        platforms.add(platform);
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        for (IPlatform platform : platforms) {
            platform.initialize(this.context, new IPlatformUniform() { });
        }
    }

    public void setTemplateSize(int tu, int width) {
        templateSizes.put(tu, width);
    }

    public int getTemplateWidth(int tu) {
        Integer width = templateSizes.get(tu);
        return width == null ? 0 : width;
    }

    public void requestEmbedded(Context context, int tu, EmbeddedCallback callback) {
        request(context, tu, IPlatform::getEmbeddedType, callback);
    }

    /** A reward (incentive) ad for the slot, from the platforms' incentive loaders. */
    public void requestIncentive(Context context, int tu, EmbeddedCallback callback) {
        request(context, tu, IPlatform::getIncentiveType, callback);
    }

    private void request(Context context, int tu, Function<IPlatform, List<IMaterialLoaderType>> kind, EmbeddedCallback callback) {
        List<IMaterialLoaderType> loaders = new ArrayList<>();
        synchronized (this) {
            for (IPlatform platform : platforms) {
                List<IMaterialLoaderType> types = kind.apply(platform);
                if (types != null) {
                    loaders.addAll(types);
                }
            }
        }
        next(context, tu, loaders, 0, callback);
    }

    private void next(Context context, int tu, List<IMaterialLoaderType> loaders, int index, EmbeddedCallback callback) {
        if (index >= loaders.size()) {
            callback.onResult(Collections.emptyList());
            return;
        }
        loaders.get(index).load(context, tu, materials -> {
            if (materials != null && !materials.isEmpty()) {
                callback.onResult(materials);
            } else {
                next(context, tu, loaders, index + 1, callback);
            }
        });
    }
}
