/*
 * Holds integer constants that identify ad slots, in a class that cannot be instantiated.
 */
package com.daltedex.smartdialer.commercial;

public final class AdsConstant {
    private AdsConstant() {
    }

    public static final int AD_ZHUITOU_HOME_HEAD_TU = 120001;
    public static final int AD_WITHDRAW_RESULT_PAGE_ZHUITOU_TU = 120002;
    public static final int AD_WITHDRAW_RESULT_PAGE_NAGA_STREAM_TU = 120003;
}
