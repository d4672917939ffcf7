/*
 * Loads the picture from the intent's data Uri, copies it into a mutable ARGB_8888 bitmap so that
 * its pixels can be changed and kept transparent, and shows it. Every touch event, with its
 * batched historical points, clears a disc of pixels through erase, which maps view coordinates
 * back to bitmap pixels. Save writes the current bitmap as a timestamped PNG into ownStickerDir,
 * the folder FenreTecActivity lists as own stickers.
 */
package eraserlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.milavia.app.wildanimalbackgroundchanger.BitmapUtils;
import com.milavia.app.wildanimalbackgroundchanger.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture of the intent's data; the finger erases it to transparent, and Save writes
 * it as a PNG into the own-sticker folder, which the quote maker lists.
 */
public class EditEraserActivity extends AppCompatActivity {
    /**
     * The brush radius, in the picture's pixels.
     */
    static final int RADIUS = 20;
    /**
     * The mutable copy that is erased and saved; the ImageView shows this same object, so erased
     * pixels appear after invalidate.
     */
    Bitmap bitmap;
    ImageView imageView;

    public static File ownStickerDir(Context context) {
        File dir = new File(context.getFilesDir(), "OwnSticker");
        dir.mkdirs();
        return dir;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_eraser);
        imageView = findViewById(R.id.imgEraser);
        Bitmap picture = BitmapUtils.decode(this, getIntent().getData());
        if (picture == null) {
            Toast.makeText(this, "Can't open the picture", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // setPixel needs a mutable bitmap, which a decoded one may not be, and ARGB_8888 keeps an
        // alpha channel for the cleared pixels.
        bitmap = picture.copy(Bitmap.Config.ARGB_8888, true);
        bitmap.setHasAlpha(true);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener((v, event) -> {
            // Historical points fill the gaps between events when the finger moves fast; without
            // them a quick stroke would leave a row of separate discs.
            for (int i = 0; i < event.getHistorySize(); i++) {
                erase(event.getHistoricalX(i), event.getHistoricalY(i));
            }
            erase(event.getX(), event.getY());
            return true;
        });
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
    }

    /**
     * Clears a circle of the picture around a point of the view.
     */
    void erase(float x, float y) {
        float[] point = {x, y};
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap pixels to view pixels, fitting and scaling included, and
        // its inverse turns the touch point into a bitmap pixel. With the bitmap drawn at half
        // size, a touch at view (100, 50) maps to pixel (200, 100).
        imageView.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        int cx = (int) point[0];
        int cy = (int) point[1];
        // The loops cover the square around the centre, clamped to the bitmap, and only pixels
        // within RADIUS by squared distance are cleared, so a touch near an edge clears part of a
        // disc; a centre at (5, 5) covers rows and columns 0 to 25.
        for (int py = Math.max(0, cy - RADIUS); py <= Math.min(bitmap.getHeight() - 1, cy + RADIUS); py++) {
            for (int px = Math.max(0, cx - RADIUS); px <= Math.min(bitmap.getWidth() - 1, cx + RADIUS); px++) {
                if ((px - cx) * (px - cx) + (py - cy) * (py - cy) <= RADIUS * RADIUS) {
                    bitmap.setPixel(px, py, Color.TRANSPARENT);
                }
            }
        }
        imageView.invalidate();
    }

    void save() {
        // The millisecond timestamp keeps the names of separate saves apart.
        File file = new File(ownStickerDir(this), "Cutout_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Can't save: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
