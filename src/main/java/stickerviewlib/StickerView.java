/*
 * Keeps an ordered list of stickers, each a bitmap placed by its own Matrix. Text stickers are
 * rendered into a bitmap, and rendered again when their colour or typeface changes. onDraw paints
 * the list in order, so later stickers lie on top, and outlines the selected one with its delete
 * handle. onTouchEvent maps touch points through the matrices to select, drag, pinch-scale or
 * remove a sticker. A sticker's bitmap must be set before add, corners or stickerAt use it.
 */
package stickerviewlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stickers over a picture: pictures and texts. A tap selects the topmost sticker under the
 * finger, one finger drags the selected one, two fingers scale it, and a tap on the red handle at
 * its first corner removes it.
 */
public class StickerView extends View {
    /**
     * Radius in pixels of the delete circle, used both to draw it and to hit-test taps on it.
     */
    static final float HANDLE_RADIUS = 24;

    /**
     * Only text stickers have non-null text; the text setters use this to tell them apart from
     * pictures.
     */
    public static class Sticker {
        Bitmap bitmap;
        String text;
        int color;
        Typeface typeface = Typeface.DEFAULT;
        /**
         * Maps bitmap coordinates to view coordinates; drags and scales are added to it as
         * post-operations.
         */
        final Matrix matrix = new Matrix();
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private final Paint handlePaint = new Paint();
    /**
     * The sticker that drags and scales; null when nothing is selected.
     */
    Sticker selected;
    private float lastX;
    private float lastY;
    /**
     * Finger spacing at the last pointer-down or move, which is the base for the next scale
     * factor.
     */
    private float lastDistance;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.DKGRAY);
        handlePaint.setColor(Color.RED);
    }

    /**
     * Returns the list itself, in drawing order, not a copy.
     */
    public List<Sticker> getStickers() {
        return stickers;
    }

    public void clearSelection() {
        selected = null;
        invalidate();
    }

    public void addBitmap(Bitmap bitmap) {
        Sticker sticker = new Sticker();
        sticker.bitmap = bitmap;
        add(sticker);
    }

    /**
     * The text is rendered before add, because add centres the sticker by its bitmap size.
     */
    public void addText(String text, int color) {
        Sticker sticker = new Sticker();
        sticker.text = text;
        sticker.color = color;
        render(sticker);
        add(sticker);
    }

    /**
     * Colours the selected text; false when no text is selected.
     */
    public boolean setSelectedTextColor(int color) {
        if (selected == null || selected.text == null) return false;
        selected.color = color;
        render(selected);
        invalidate();
        return true;
    }

    /**
     * Restyles the selected text; false when no text is selected.
     */
    public boolean setSelectedTypeface(Typeface typeface) {
        if (selected == null || selected.text == null) return false;
        selected.typeface = typeface;
        render(selected);
        invalidate();
        return true;
    }

    /**
     * A new sticker starts in the middle, selected.
     */
    private void add(Sticker sticker) {
        // Centres by the current view size; for example, a 200 by 100 bitmap in a 1000 by 800 view
        // starts at (400, 350).
        sticker.matrix.setTranslate((getWidth() - sticker.bitmap.getWidth()) / 2f, (getHeight() - sticker.bitmap.getHeight()) / 2f);
        stickers.add(sticker);
        selected = sticker;
        invalidate();
    }

    /**
     * Draws a text sticker's text, wrapped to nine tenths of the view's width.
     */
    private void render(Sticker sticker) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        paint.setColor(sticker.color);
        paint.setTypeface(sticker.typeface);
        // The width is the one-line text width capped at 90% of the view, and at least 1 because
        // createBitmap rejects zero; 1500 pixels of text in a 1000-pixel view wrap at 900.
        int width = Math.max(1, (int) Math.min(paint.measureText(sticker.text), getWidth() * 0.9f));
        // Lines are centred, with spacing multiplier 1 and no extra spacing; the layout's height
        // sets the bitmap height.
        StaticLayout layout = new StaticLayout(sticker.text, paint, width, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        sticker.bitmap = Bitmap.createBitmap(width, Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(sticker.bitmap));
    }

    /**
     * The corners of a sticker on the view, as x, y pairs.
     */
    private static float[] corners(Sticker sticker) {
        float w = sticker.bitmap.getWidth();
        float h = sticker.bitmap.getHeight();
        // Corners run top-left, top-right, bottom-right, bottom-left, so the first pair is the
        // handle corner and neighbouring pairs form the outline.
        float[] points = {0, 0, w, 0, w, h, 0, h};
        sticker.matrix.mapPoints(points);
        return points;
    }

    private Sticker stickerAt(float x, float y) {
        // Scans from the end, so where stickers overlap the topmost, last-drawn one wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            Matrix inverse = new Matrix();
            // Maps the touch back into the sticker's own bitmap space, so a moved or scaled
            // sticker is hit-tested as a plain rectangle.
            sticker.matrix.invert(inverse);
            float[] point = {x, y};
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.bitmap.getWidth() && point[1] <= sticker.bitmap.getHeight()) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
        }
        if (selected != null) {
            float[] c = corners(selected);
            // Joins each corner to the next; modulo 8 wraps the fourth corner back to the first.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(c[0], c[1], HANDLE_RADIUS, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is tested before stickerAt, so a tap on the part of the circle
                // outside the sticker still removes it.
                if (selected != null && Math.hypot(x - corners(selected)[0], y - corners(selected)[1]) <= HANDLE_RADIUS) {
                    stickers.remove(selected);
                    selected = null;
                } else {
                    selected = stickerAt(x, y);
                }
                // Recorded on every down, so that the first move drags from this point.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Stores the starting spacing of the first two fingers for the pinch.
                lastDistance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of the first two fingers lifts, the drag continues from the other one,
                // so the sticker does not jump by the gap between them.
                int kept = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(kept);
                lastY = event.getY(kept);
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) break;
                if (event.getPointerCount() > 1) {
                    float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                    // A zero spacing is skipped because it would give a zero or infinite factor;
                    // spacing going from 100 to 150 scales by 1.5 about the fingers' midpoint.
                    if (lastDistance > 0 && distance > 0) {
                        float scale = distance / lastDistance;
                        selected.matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastDistance = distance;
                } else {
                    // Moves by the change since the last event, then records the new point.
                    selected.matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                break;
        }
        // Redraws after every event and returns true to claim the whole gesture, even when no
        // sticker is hit.
        invalidate();
        return true;
    }
}
