package com.jalvotra.financessdk.widget;

import java.util.Locale;

/** The time left until a product's sale starts, as its row shows it. */
public final class FpTimeView {
    private FpTimeView() {
    }

    /** hh:mm:ss of the milliseconds left. */
    public static String formatCountDown(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
