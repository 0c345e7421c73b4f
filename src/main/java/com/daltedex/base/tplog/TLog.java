/*
 * Writes a message to the Android info log under the given tag.
 */
package com.daltedex.base.tplog;

import android.util.Log;

public final class TLog {
    private TLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
