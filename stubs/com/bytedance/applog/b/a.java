/*
 * Stand-in for the analytics SDK's page and click hooks (no registry serves it): the app calls
 * them on clicks and fragment page changes; here they record nothing.
 */
package com.bytedance.applog.b;

import android.support.v4.app.Fragment;
import android.view.View;

public final class a {
    private a() {
    }

    public static void a(View view) {
    }

    public static void a(Fragment fragment) {
    }

    public static void a(Fragment fragment, boolean hidden) {
    }

    public static void b(Fragment fragment) {
    }

    public static void b(Fragment fragment, boolean visible) {
    }
}
