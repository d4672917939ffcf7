/*
 * Shows a bitmap positioned by an image matrix that the user drags with one finger, and pinches
 * with two to scale and rotate it. The view handles its own touches. DOWN takes a snapshot of the
 * current matrix, each MOVE rebuilds the matrix from that snapshot plus the gesture's change so
 * far, and UP or CANCEL ends the edit. While a finger is down, the view is translucent, draws a
 * white outline around the transformed bitmap and raises the front layout; on release it raises
 * the back layout. placeAt, setBackLayout and a bitmap must be supplied before the first touch or
 * draw, because those paths dereference them directly.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MultiTouchImageView extends ImageView implements View.OnTouchListener {
    /**
     * Scale that makes the bitmap's longer side fill containerSize, or 1 when that side already
     * exceeds it.
     */
    private float fitScale;
    String[] actionNames;
    Bitmap bitmap;
    private int containerSize;
    /**
     * Matrix applied to the image and used by onDraw to place the outline. Every touch event ends
     * by applying it to the view.
     */
    Matrix currentMatrix;
    private float thumbScale;
    RelativeLayout frontLayout;
    RelativeLayout backLayout;
    float startDistance;
    /**
     * Snapshot taken when a gesture starts. Each MOVE resets currentMatrix to it and reapplies the
     * whole change since then, so per-event changes never accumulate.
     */
    Matrix savedMatrix;
    PointF startPoint;
    PointF midPoint;
    Paint paint;
    /**
     * 0 after placement or after a second finger lifts, 1 after DOWN, 2 during a pinch. MOVE
     * treats any value other than 2 as a one-finger drag.
     */
    int touchMode;
    /**
     * First two pointer positions at POINTER_DOWN, stored as x0, x1, y0, y1. Only whether it is
     * null is checked: once set, pinches also rotate.
     */
    float[] pointerPositions;
    boolean showBorder;
    float rotation;
    float startAngle;
    boolean useCompression;

    /**
     * Angle in degrees (-180 to 180) of the vector from pointer 1 to pointer 0. For example,
     * pointer 0 at (100,100) and pointer 1 at (0,0) gives 45. The event must have at least two
     * pointers.
     */
    private float calculateAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * Both scales come from the bitmap's longer side, with width winning ties. With containerSize
     * 800 the thumbnail target is 200: a 1000x500 bitmap gets thumbScale 0.2 and fitScale 1.0
     * (1000 exceeds 800), while a 400x300 bitmap gets 0.5 and 2.0. A side smaller than the target
     * keeps thumbScale 1, so thumbnails are never enlarged.
     */
    private void computeScales(Bitmap imgObj) {
        if (imgObj.getWidth() >= imgObj.getHeight()) {
            float minimumDimension = (float) (this.containerSize / 4);
            if (((float) imgObj.getWidth()) < minimumDimension) {
                this.thumbScale = 1.0f;
            } else {
                this.thumbScale = (1.0f * minimumDimension) / ((float) imgObj.getWidth());
            }
            if (imgObj.getWidth() > this.containerSize) {
                this.fitScale = 1.0f;
                return;
            } else {
                this.fitScale = (1.0f * ((float) this.containerSize)) / ((float) imgObj.getWidth());
                return;
            }
        }
        float minimumDimension = (float) (this.containerSize / 4);
        if (((float) imgObj.getHeight()) < minimumDimension) {
            this.thumbScale = 1.0f;
        } else {
            this.thumbScale = (1.0f * minimumDimension) / ((float) imgObj.getHeight());
        }
        if (imgObj.getHeight() > this.containerSize) {
            this.fitScale = 1.0f;
        } else {
            this.fitScale = (1.0f * ((float) this.containerSize)) / ((float) imgObj.getHeight());
        }
    }

    private void computeMidPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    /**
     * Euclidean distance between the first two pointers; offsets of 30 and 40 give 50.
     */
    private float calculateDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Logs one debug line per event, such as "event ACTION_MOVE[#0(pid 0)=120,340;#1(pid
     * 1)=300,410]", giving each pointer's index, id and truncated coordinates.
     */
    private void logEvent(MotionEvent event) {
        int nextIndex;
        // Indexed by the masked action code, so the names must stay in MotionEvent's numeric order
        // starting with DOWN = 0.
        this.actionNames = new String[]{"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
        StringBuilder sb = new StringBuilder();
        int action = event.getAction();
        // The mask drops the pointer index that ACTION_POINTER_DOWN/UP carry in the higher bits.
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_").append(this.actionNames[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) {
            // The shift yields the pointer index, not the pointer id, despite the "pid" label.
            sb.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT).append(")");
        }
        sb.append("[");
        int index = 0;
        while (index < event.getPointerCount()) {
            nextIndex = index + 1;
            sb.append("#").append(index).append("(pid ").append(event.getPointerId(index)).append(")=").append((int) event.getX(index)).append(",").append((int) event.getY(index));
            if (nextIndex < event.getPointerCount()) {
                sb.append(";");
            }
            index = nextIndex;
        }
        sb.append("]");
        Log.d("Touch Events ---------", sb.toString());
    }

    /**
     * Places the image with a pure translation, which discards any earlier scale or rotation, and
     * records the layout to raise when a touch begins. Saving the matrix as well keeps the next
     * gesture from starting from an older snapshot.
     */
    public void placeAt(RelativeLayout relativeLayout, float x, float y) {
        this.frontLayout = relativeLayout;
        this.showBorder = false;
        this.currentMatrix.setTranslate(x, y);
        this.savedMatrix.set(this.currentMatrix);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ((View) relativeLayout.getParent()).requestLayout();
            ((View) relativeLayout.getParent()).invalidate();
        }
        this.touchMode = 0;
        setImageMatrix(this.currentMatrix);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Maps the bitmap corners (0,0), (w,0), (0,h) and (w,h) through the affine part of
        // currentMatrix; the perspective row is not used. A 100x80 bitmap scaled by 2 and moved to
        // (50,30) gives corners (50,30), (250,30), (50,190) and (250,190).
        float[] values = new float[9];
        this.currentMatrix.getValues(values);
        float x1 = (values[0] * 0.0f) + (values[1] * 0.0f) + values[2];
        float y1 = (values[3] * 0.0f) + (values[4] * 0.0f) + values[5];
        float x2 = (values[0] * ((float) this.bitmap.getWidth())) + (values[1] * 0.0f) + values[2];
        float y2 = (values[3] * ((float) this.bitmap.getWidth())) + (values[4] * 0.0f) + values[5];
        float x3 = (values[0] * 0.0f) + (values[1] * ((float) this.bitmap.getHeight())) + values[2];
        float y3 = values[5] + ((values[3] * 0.0f) + (values[4] * ((float) this.bitmap.getHeight())));
        float x4 = (values[0] * ((float) this.bitmap.getWidth())) + (values[1] * ((float) this.bitmap.getHeight())) + values[2];
        float y4 = (values[3] * ((float) this.bitmap.getWidth())) + (values[4] * ((float) this.bitmap.getHeight())) + values[5];
        // The edges go 1-2, 2-4, 4-3, 3-1, so the outline traces the possibly rotated rectangle
        // instead of crossing its diagonal.
        if (this.showBorder) {
            canvas.drawLine(x1, y1, x2, y2, this.paint);
            canvas.drawLine(x2, y2, x4, y4, this.paint);
            canvas.drawLine(x3, y3, x4, y4, this.paint);
            canvas.drawLine(x3, y3, x1, y1, this.paint);
        }
    }

    /**
     * Always consumes the event. Each branch updates currentMatrix and the gesture state, and the
     * matrix is applied at the end whatever the action was.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView v = (ImageView) view;
        logEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.showBorder = true;
                this.savedMatrix.set(this.currentMatrix);
                this.frontLayout.bringToFront();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    ((View) this.frontLayout.getParent()).requestLayout();
                    ((View) this.frontLayout.getParent()).invalidate();
                }
                // Reduced alpha marks the image as being edited; restored to 1.0 on UP or CANCEL.
                setAlpha(0.6f);
                this.startPoint.set(event.getX(), event.getY());
                this.touchMode = 1;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.showBorder = false;
                // Raising the back layout undoes the bringToFront done on DOWN.
                this.backLayout.bringToFront();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    ((View) this.backLayout.getParent()).requestLayout();
                }
                setAlpha(1.0f);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pinch: scales the snapshot about the starting midpoint by current distance over
                // starting distance; fingers going from 100px to 150px apart give scale 1.5.
                if (this.touchMode == 2) {
                    float newDist = calculateDistance(event);
                    Log.d("Touch", "newDist=" + newDist);
                    // A move that brings the fingers within 5px is ignored whole, to avoid huge or
                    // unstable scale ratios and angles near zero.
                    if (newDist > 5.0f) {
                        this.currentMatrix.set(this.savedMatrix);
                        float scale = newDist / this.startDistance;
                        this.currentMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                    } else {
                        break;
                    }
                    if (this.pointerPositions != null) {
                        this.rotation = calculateAngle(event);
                        // Rotation is applied after scaling and turns about the view's centre, not
                        // the finger midpoint. An angle going from 30 to 45 degrees rotates by 15.
                        this.currentMatrix.postRotate(this.rotation - this.startAngle, (float) (getMeasuredWidth() / 2), (float) (getMeasuredHeight() / 2));
                        break;
                    }
                    this.currentMatrix.set(this.savedMatrix);
                    this.currentMatrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                    break;
                }
                // Drag: the snapshot plus the finger's offset from where it went down. Moving from
                // (100,200) to (130,180) translates by (30,-20).
                this.currentMatrix.set(this.savedMatrix);
                this.currentMatrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.showBorder = true;
                this.frontLayout.bringToFront();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    ((View) this.frontLayout.getParent()).requestLayout();
                    ((View) this.frontLayout.getParent()).invalidate();
                }
                setAlpha(0.6f);
                this.startDistance = calculateDistance(event);
                // A pinch starts only when the fingers are more than 5px apart; otherwise
                // touchMode is unchanged and MOVE keeps dragging. The new snapshot makes scaling
                // start from wherever the drag left the image.
                if (this.startDistance > 5.0f) {
                    this.savedMatrix.set(this.currentMatrix);
                    computeMidPoint(this.midPoint, event);
                    this.touchMode = 2;
                }
                if (this.startDistance > 10.0f) {
                    this.savedMatrix.set(this.currentMatrix);
                    computeMidPoint(this.midPoint, event);
                }
                this.pointerPositions = new float[4];
                this.pointerPositions[0] = event.getX(0);
                this.pointerPositions[1] = event.getX(1);
                this.pointerPositions[2] = event.getY(0);
                this.pointerPositions[3] = event.getY(1);
                this.startAngle = calculateAngle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger stops pinching; the remaining finger drags on from the
                // pinched matrix and from where that finger is.
                this.touchMode = 0;
                this.savedMatrix.set(this.currentMatrix);
                // getActionIndex gives the lifted pointer's index: if pointer 0 lifted, pointer 1
                // is read, otherwise pointer 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                this.startPoint.set(event.getX(remaining), event.getY(remaining));
                break;
        }
        // v is normally this view, since the constructor registers it as its own listener.
        v.setImageMatrix(this.currentMatrix);
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        computeScales(bitmap);
        invalidate();
    }

    /**
     * When useCompression is on, the bitmap goes through BitmapUtils.compress before display.
     * onDraw and computeScales then measure that result, not the input.
     */
    public void setImageBt(Bitmap bt) {
        Bitmap bitmap = bt;
        if (this.useCompression) {
            bitmap = BitmapUtils.compress(bt, 2);
        }
        setImageBitmap(bitmap);
    }

    public void setBackLayout(RelativeLayout backLayout) {
        this.backLayout = backLayout;
    }

    /**
     * Creates the matrices and points that the gesture code changes in place, plus the white 3px
     * paint for the outline. Registering itself as the touch listener is what makes onTouch run.
     */
    public MultiTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.currentMatrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.startPoint = new PointF();
        this.midPoint = new PointF();
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeWidth(3.0f);
        setOnTouchListener(this);
    }
}
