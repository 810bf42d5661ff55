/*
 * Formats counts for display, either with German-style dot grouping such as 1.234.567 or as a
 * short value with a magnitude letter.
 */
package com.evnonex.support.common;

import java.text.NumberFormat;
import java.util.Locale;

public final class NumberFormatter
{
    private static final String[] suffixes = { "K", "M", "B", "T", "Q", "S" };

    public static String formatGrouped(long value)
    {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.GERMAN);
        return numberFormat.format(value);
    }

    public static String formatCompact(Long labelValue)
    {
        // The power is lowered to a multiple of 3 and the value is scaled to two decimals: 1234567
        // gives 1.23M, 15000 gives 15.0K, and 999 stays "999".
        int power = labelValue != 0 ? (int) Math.log10(labelValue) : 0;

        while (power >= 3 && power % 3 != 0) power--;

        double base = Math.pow(10, power);

        return power >= 3 ? Math.round(labelValue / base * 100) / 100.0 + suffixes[(power / 3) - 1] : "" + labelValue;
    }
}
