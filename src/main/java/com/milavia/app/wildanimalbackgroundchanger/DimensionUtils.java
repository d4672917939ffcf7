/*
 * Converts dp to pixels with the system display density, so 8 dp at density 2.75 gives 22 px.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import android.content.res.Resources;

public class DimensionUtils {
    /**
     * Density-independent pixels to screen pixels.
     */
    public static float scale(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
