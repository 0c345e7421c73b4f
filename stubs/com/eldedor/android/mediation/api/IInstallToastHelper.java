/* Stand-in for the ad mediation SDK (no registry serves it): a type the platforms name, no members called. */
package com.eldedor.android.mediation.api;

public interface IInstallToastHelper {
}
