// Stand-in for the uCrop library: reads the output of a crop from its result extras.
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;

/**
 * Only reads results here; uCrop's class also builds and starts its crop screen.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static int getOutputImageWidth(Intent result) {
        return result.getIntExtra(EXTRA_OUTPUT_IMAGE_WIDTH, -1);
    }

    public static int getOutputImageHeight(Intent result) {
        return result.getIntExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, -1);
    }
}
