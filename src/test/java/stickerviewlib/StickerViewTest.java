/*
 * Tests StickerView alone: the view is measured and laid out at 400 by 400 by hand, because it is
 * never attached to a window. The test then checks selecting by tap, dragging, pinch scaling, and
 * removing a sticker through the handle at its top-left corner.
 */
package stickerviewlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.milavia.app.wildanimalbackgroundchanger.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private static void tap(StickerView view, float x, float y) {
        view.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_UP, x, y));
    }

    @Test
    public void tapSelectsDragMovesHandleRemoves() {
        StickerView view = new StickerView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // A newly added 100 x 100 sticker is selected at once.
        view.addBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        StickerView.Sticker sticker = view.getStickers().get(0);
        assertSame(sticker, view.selected);

        tap(view, 20, 20);
        assertNull(view.selected);
        // With nothing selected, setting a text colour returns false.
        assertFalse(view.setSelectedTextColor(0xFF000000));
        tap(view, 200, 200);
        assertSame(sticker, view.selected);

        view.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_DOWN, 200, 200));
        // A move of 50 right and 60 down must put the translation at 200, 210, so the sticker
        // began at 150, 150, centred in the 400 px view.
        view.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_MOVE, 250, 260));
        float[] values = TestApp.values(sticker.matrix);
        assertEquals(200, values[Matrix.MTRANS_X], 0.01);
        assertEquals(210, values[Matrix.MTRANS_Y], 0.01);

        view.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 250, 260, 350, 260));
        // The fingers go from 100 px apart to 200 px apart, so the scale is 2.
        view.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_MOVE, 250, 260, 450, 260));
        assertEquals(2, TestApp.values(sticker.matrix)[Matrix.MSCALE_X], 0.01);

        float[] handle = {0, 0};
        // Mapping the point 0, 0 gives the sticker's top-left corner on screen; a tap 5 px inside
        // that corner hits the remove handle.
        sticker.matrix.mapPoints(handle);
        tap(view, handle[0] + 5, handle[1] + 5);
        assertEquals(0, view.getStickers().size());
        assertNull(view.selected);
    }
}
