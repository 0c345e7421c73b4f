package com.daltedex.module_pixelpaint.util;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null, blank text and the text "null". */
    public static boolean isEmptyOrNullStr(String s) {
        return s == null || s.trim().isEmpty() || "null".equalsIgnoreCase(s.trim());
    }
}
