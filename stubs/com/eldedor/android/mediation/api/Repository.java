/*
 * Stand-in for the ad mediation SDK (no registry serves it): function configs are read from the
 * ones the app ships in assets/func_config/<id>.json.
 */
package com.eldedor.android.mediation.api;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class Repository {
    private static final FuncUpdater FUNC_UPDATER = new FuncUpdater();

    private Repository() {
    }

    public static FuncUpdater getNewFuncUpdater() {
        return FUNC_UPDATER;
    }

    public static final class FuncUpdater {
        /** Returns the shipped config with this id, or null when there is none or it can't be read. */
        public IFunctionConfig updateFunctionConfig(int id) {
            Context context = MediationManager.getInstance().getContext();
            if (context == null) {
                return null;
            }
            try (InputStream in = context.getAssets().open("func_config/" + id + ".json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                JSONObject json = new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
                return json::optJSONObject;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
