package com.milavia.app.wildanimalbackgroundchanger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Shrinks both sides by the given factor, e.g. 2 turns 800x600 into 400x300.
     */
    public static Bitmap compress(Bitmap bitmap, int factor) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / factor), Math.max(1, bitmap.getHeight() / factor), true);
    }

    /**
     * The picture behind the Uri, or null when it can't be read as one.
     */
    public static Bitmap decode(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
