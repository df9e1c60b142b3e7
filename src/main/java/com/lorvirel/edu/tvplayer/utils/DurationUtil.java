package com.lorvirel.edu.tvplayer.utils;

import java.util.Locale;

public class DurationUtil {

    /** A duration in seconds as minutes and seconds, e.g. 95 as "01:35" and 3725 as "62:05". */
    public static String secToMinString(int seconds) {
        // Minutes are not capped at 59 and no hour part is added.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
