package lecho.lib.hellocharts.util;

import android.graphics.Color;

/**
 * Stand-in for the hellocharts chart library (lecho.lib.hellocharts), whose served build lacks the
 * members the app calls: the colours of the charts' series, picked by index.
 */
public class ChartUtils {

    private static final int[] COLORS = {
            Color.parseColor("#33B5E5"), Color.parseColor("#AA66CC"), Color.parseColor("#99CC00"),
            Color.parseColor("#FFBB33"), Color.parseColor("#FF4444")};

    /** The index-th colour of the palette, from the start again past its end. */
    public static int pickColor(int index) {
        return COLORS[index % COLORS.length];
    }
}
