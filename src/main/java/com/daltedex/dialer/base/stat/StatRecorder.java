package com.daltedex.dialer.base.stat;

import com.daltedex.base.tplog.TLog;

import java.util.Map;

/**
 * Usage statistics: each event is written to the log under its path.
 */
public final class StatRecorder {
    private static final String TAG = "StatRecorder";

    private StatRecorder() {
    }

    public static void record(String path, Map<String, Object> values) {
        TLog.i(TAG, path + " " + values);
    }

    public static void recordEvent(String path, String event) {
        TLog.i(TAG, path + " " + event);
    }
}
