/* Stand-in for the ad mediation SDK (no registry serves it): only the members the app calls. */
package com.eldedor.android.mediation.api;

import org.json.JSONObject;

public interface IFunctionConfig {
    JSONObject getTemplate(String name);
}
