package com.milavia.app.wildanimalbackgroundchanger;

import android.graphics.Bitmap;

public class BitmapUtils {
    /**
     * Shrinks both sides by the given factor, e.g. 2 turns 800x600 into 400x300.
     */
    public static Bitmap compress(Bitmap bitmap, int factor) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / factor), Math.max(1, bitmap.getHeight() / factor), true);
    }
}
