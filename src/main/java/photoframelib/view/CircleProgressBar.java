/*
 * Draws a light grey circle, then a green arc over it, then the text centred in the view. Both
 * setters store their value and request a redraw.
 */
package photoframelib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0 to 100), with a text in its middle.
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private String text = "";

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(24);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by the 6-pixel stroke width so that the ring stays inside the view's
        // edges.
        bounds.set(6, 6, getWidth() - 6, getHeight() - 6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(bounds, paint);
        paint.setColor(Color.rgb(46, 125, 50));
        // A start angle of -90 is twelve o'clock and each unit of progress is 3.6 degrees; for
        // example, progress 25 sweeps 90 degrees, to three o'clock.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        // Placing the baseline at half the height minus half of ascent plus descent centres the
        // glyphs vertically.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
