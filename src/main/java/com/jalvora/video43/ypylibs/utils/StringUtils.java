/*
 * Formats a millisecond duration as a clock-style label.
 */
package com.jalvora.video43.ypylibs.utils;

import java.util.Locale;

public class StringUtils {

    /**
     * A countdown label: 3723000 ms gives "01:02:03", under an hour "MM:SS".
     */
    public static String getStringTimer(long millis) {
        // Negative input clamps to "00:00", and the division drops partial seconds: 59999 ms shows
        // "00:59". Locale.US keeps the digits ASCII.
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
