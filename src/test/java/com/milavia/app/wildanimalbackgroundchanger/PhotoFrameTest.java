/*
 * Robolectric tests that walk from the home screen through the portrait frame list into the frame
 * editor, then check how the chosen frame is fitted to the screen and how the background view
 * answers one- and two-finger touches. Each test calls openFrame for a new editor and reads its
 * public fields. Touch tests build MotionEvents with TestApp.touch, send them straight to the
 * MultiTouchImageView, and compare the nine values of its currentMatrix before and after.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import photoframelib.FrameCategoryActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoFrameTest {
    /**
     * Builds a new HomeActivity on every call, so a test that calls it twice gets two separate
     * editors. On the way it asserts the list's title, that the list holds two frames, and that
     * the first item is the frame_portrait1 resource id.
     */
    private MainActivity openFrame() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.click(home.findViewById(R.id.mnPortraitPhotoFrame));
        FrameCategoryActivity frames = TestApp.next(home);
        assertEquals("Portrait Frames", ((TextView) frames.findViewById(R.id.toolbar_title)).getText().toString());
        GridView grid = frames.findViewById(R.id.gridFrames);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(R.drawable.frame_portrait1, grid.getAdapter().getItem(0));
        // Position 1 picks the second frame, whose picture the fitting test expects to be 300 by
        // 400.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        return TestApp.next(frames);
    }

    @Test
    public void tileListsFramesOfItsTypeAndFrameOpensFitted() {
        MainActivity main = openFrame();
        // The image view keeps the unscaled frame bitmap, while the container around it takes the
        // scaled size.
        Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.frameimageview)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(400, shown.getHeight());
        assertEquals(main.scaledWidth, main.frameContainer.getLayoutParams().width);
        assertEquals(main.scaledHeight, main.frameContainer.getLayoutParams().height);
        // Integer arithmetic: with a scalePercent of 90, for example, 300 * 90 / 100 gives a
        // scaledWidth of 270.
        assertEquals(300 * main.scalePercent / 100, main.scaledWidth);
    }

    @Test
    public void fitFrameToScreenBindsByHeightOrByWidth() {
        MainActivity main = openFrame();
        int screenWidth = main.getScreenWidth();
        // A tall, narrow 100 x 1000 frame is bound by height, so its width stays under the screen
        // width; that height is kept as panelHeight for the next case.
        main.frameBitmap = Bitmap.createBitmap(100, 1000, Bitmap.Config.ARGB_8888);
        main.fitFrameToScreen();
        int panelHeight = main.scaledHeight;
        assertTrue(main.scaledWidth < screenWidth);

        // A wide 1000 x 100 frame is bound by width: it must land within 10 px below the screen
        // width less 30 dp. At density 1 on a 320 px screen, for example, that is between 281 and
        // 290. Its height must also stay under the earlier panelHeight.
        main.frameBitmap = Bitmap.createBitmap(1000, 100, Bitmap.Config.ARGB_8888);
        main.fitFrameToScreen();
        assertTrue(main.scaledWidth <= screenWidth - 30 * main.density);
        assertTrue(main.scaledWidth > screenWidth - 30 * main.density - 10);
        assertTrue(main.scaledHeight < panelHeight);
    }

    @Test
    public void oneFingerDragsTheBackground() {
        MultiTouchImageView background = openFrame().touchImageView;
        float[] before = TestApp.values(background.currentMatrix);
        background.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The move is 50 px right and 30 px down, so the translation must grow by exactly that
        // amount, and the ACTION_UP must not change it.
        background.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_MOVE, 150, 130));
        background.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_UP, 150, 130));
        float[] after = TestApp.values(background.currentMatrix);
        assertEquals(before[Matrix.MTRANS_X] + 50, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 30, after[Matrix.MTRANS_Y], 0.01);
    }

    @Test
    public void pinchScalesUnlessFingersStartWithin5px() {
        MultiTouchImageView background = openFrame().touchImageView;
        background.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The pointer index sits in the bits above bit 8 of the action, so this is the second
        // finger going down. The fingers start 100 px apart.
        background.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 100, 200, 100));
        background.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        // The fingers are now 200 px apart (50 to 250), so the scale is 200 / 100 = 2.
        assertEquals(2, TestApp.values(background.currentMatrix)[Matrix.MSCALE_X], 0.01);
        background.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 50, 100, 250, 100));
        background.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_UP, 50, 100));

        MultiTouchImageView other = openFrame().touchImageView;
        // A new editor whose fingers start only 3 px apart; the same wide move must leave the
        // scale at 1.
        other.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_DOWN, 100, 100));
        other.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 100, 103, 100));
        other.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        assertEquals(1, TestApp.values(other.currentMatrix)[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void liftingOneFingerKeepsThePinchAndDragsOn() {
        MultiTouchImageView background = openFrame().touchImageView;
        background.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The first finger drags 10 px before the second one lands, so the pinch starts from a
        // view that has already moved.
        background.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_MOVE, 110, 100));
        background.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 110, 100, 210, 100));
        background.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_MOVE, 60, 100, 260, 100));
        float[] pinched = TestApp.values(background.currentMatrix);
        // The second finger lifts while the first rests at x 60. Its next move to 70 must shift x
        // by exactly 10 and keep the scale at 2, with no jump from the lifted finger's position.
        background.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 60, 100, 260, 100));
        background.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_MOVE, 70, 100));
        float[] after = TestApp.values(background.currentMatrix);
        assertEquals(2, after[Matrix.MSCALE_X], 0.01);
        assertEquals(pinched[Matrix.MTRANS_X] + 10, after[Matrix.MTRANS_X], 0.01);
        assertEquals(pinched[Matrix.MTRANS_Y], after[Matrix.MTRANS_Y], 0.01);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void touchedBackgroundDrawsItsBorder() {
        MultiTouchImageView background = openFrame().touchImageView;
        // A single ACTION_DOWN counts as touching the background, which makes it draw its border.
        background.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_DOWN, 100, 100));
        Bitmap drawn = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        background.draw(new Canvas(drawn));
        float[] at = TestApp.values(background.currentMatrix);
        // The matrix has only been translated, so the point 200 px along the picture's top edge is
        // expected to be white.
        assertEquals(Color.WHITE, drawn.getPixel((int) at[Matrix.MTRANS_X] + 200, (int) at[Matrix.MTRANS_Y]));
    }
}
