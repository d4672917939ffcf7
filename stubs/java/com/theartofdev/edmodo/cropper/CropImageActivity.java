// Stand-in for the Android Image Cropper library's crop screen (see CropImage).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    private Bitmap bitmap;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cropView = new CropView(this);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("Done");
        done.setOnClickListener(v -> crop());
        root.addView(done);
        setContentView(root);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            // Decodes at full size and ignores EXIF orientation; the library samples big pictures
            // down and rotates them by EXIF.
            bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not a picture: " + getIntent().getData());
            }
            cropView.setImageBitmap(bitmap);
        } catch (IOException e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
        }
    }

    private void crop() {
        Rect r = cropView.bitmapRect(bitmap);
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The library's default output is JPEG at quality 90.
            Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height()).compress(Bitmap.CompressFormat.PNG, 100, stream);
            finishWith(RESULT_OK, Uri.fromFile(out), null);
        } catch (IOException e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
        }
    }

    private void finishWith(int resultCode, Uri uri, Exception error) {
        // Sends two plain extras; the library packs uri and error into one parcelable result.
        setResult(resultCode, new Intent().putExtra(CropImage.EXTRA_URI, uri).putExtra(CropImage.EXTRA_ERROR, error));
        finish();
    }

    /**
     * The picture fitted to the view, with the rectangle that the user drags over it.
     */
    static class CropView extends ImageView {
        private final RectF drag = new RectF();
        private final Paint paint = new Paint();
        private boolean dragged;

        CropView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.YELLOW);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Each press starts a new rectangle; the library's crop window is moved and resized by
            // its edges and corners.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                drag.set(event.getX(), event.getY(), event.getX(), event.getY());
                dragged = false;
            } else {
                drag.right = event.getX();
                drag.bottom = event.getY();
                dragged = true;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (dragged) {
                RectF r = new RectF(drag);
                r.sort();
                canvas.drawRect(r, paint);
            }
        }

        /**
         * The dragged rectangle in the picture's pixels; the whole picture when none is drawn.
         */
        Rect bitmapRect(Bitmap bitmap) {
            Rect whole = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF r = new RectF(drag);
            r.sort();
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            inverse.mapRect(r);
            Rect part = new Rect();
            r.round(part);
            return dragged && part.intersect(whole) && !part.isEmpty() ? part : whole;
        }
    }
}
