package com.daltedex.smartdialer.utils;

import java.math.BigDecimal;

public final class PropertyExchangeUtil {
    private PropertyExchangeUtil() {
    }

    /** Cents as yuan without trailing zeros: 1234 gives "12.34", 150 gives "1.5", 200 gives "2". */
    public static String formatCashCount(int cents) {
        return BigDecimal.valueOf(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
    }
}
