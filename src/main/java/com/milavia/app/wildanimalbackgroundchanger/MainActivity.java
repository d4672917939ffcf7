/*
 * Shows one frame over a movable background image. onCreate decodes the frame bitmap from the
 * resource id in the "frame" extra, plus a fixed jungle background. fitFrameToScreen then scales
 * and centers the frame container before the bitmaps go to the views. The scale is a whole-number
 * percent kept in shared fields: fitFrameToScreen sets scalePercent, computeScaledSize turns it
 * into scaledWidth and scaledHeight, and centerFrame applies them.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    MultiTouchImageView touchImageView;
    ImageView frameImageView;
    RelativeLayout userLayout;
    RelativeLayout frameLayout;
    Bitmap frameBitmap;
    Bitmap backgroundBitmap;
    FrameLayout frameContainer;
    int frameWidth;
    int frameHeight;
    int scaledHeight;
    int scaledWidth;
    int scalePercent;
    float density;

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when that resource
     * is not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Sizes the container and splits its leftover horizontal space evenly on both sides. Example:
     * a 1080-wide screen and a 900-wide frame give translationX 90. The vertical offset also
     * subtracts paddingTop minus 30, passed through DimensionUtils.scale.
     */
    public void centerFrame(int scaledHeight, int scaledWidth, int paddingTop) {
        this.frameContainer.getLayoutParams().width = scaledWidth;
        this.frameContainer.getLayoutParams().height = scaledHeight;
        this.frameContainer.setTranslationX((float) ((getScreenWidth() - scaledWidth) / 2));
        this.frameContainer.setTranslationY((getScreenHeight() - (scaledHeight + DimensionUtils.scale((float) (paddingTop - 30)))) / 2);

    }

    /**
     * Uses integer percent math and multiplies before dividing to keep precision. Example: 70
     * percent of 1000 gives 700.
     */
    public void computeScaledSize() {
        int percent = this.scalePercent;
        this.scaledHeight = (this.frameHeight * percent) / 100;
        this.scaledWidth = (percent * this.frameWidth) / 100;
    }

    /**
     * Resources.getSystem() returns the whole display's metrics, not this window's.
     */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }


    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Fits the frame to the height first, then refits by width if the width overflows. Example: a
     * 1000x1000 frame with panelHeight 1500 and panelWidth 1000 gives 150 percent and 1500x1500.
     * That width exceeds 1000, so the percent drops to 100 and the size to 1000x1000. The percent
     * is truncated, so the result can be slightly smaller than the panel.
     */
    public void fitFrameToScreen() {
        frameWidth = frameBitmap.getWidth();
        frameHeight = frameBitmap.getHeight();
        int statusBarsHeight = getStatusBarHeight() + getStatusBarHeight();
        int scaledBarsHeight = (int) DimensionUtils.scale(statusBarsHeight);
        int topOffset = scaledBarsHeight + 77;
        // The top offset (77 plus the doubled, scaled status bar height) and the 30-unit side
        // margin are both multiplied by density.
        int panelHeight = (int) (getScreenHeight() - (topOffset * density));
        int panelWidth = (int) (((float) getScreenWidth()) - density * 30.0F);
        scalePercent = (panelHeight * 100) / frameHeight;
        computeScaledSize();
        if (scaledHeight > panelHeight) {
            scalePercent = (panelHeight * 100) / frameHeight;
            computeScaledSize();
        } else if (scaledWidth > panelWidth) {
            scalePercent = (panelWidth * 100) / frameWidth;
            computeScaledSize();

        }

        centerFrame(scaledHeight, scaledWidth, topOffset);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        density = this.getResources().getDisplayMetrics().density;
        this.touchImageView = (MultiTouchImageView) findViewById(R.id.touchimg);
        this.frameImageView = (ImageView) findViewById(R.id.frameimageview);
        this.userLayout = (RelativeLayout) findViewById(R.id.rel_user);
        this.frameLayout = (RelativeLayout) findViewById(R.id.rel_frame);
        this.frameContainer = (FrameLayout) findViewById(R.id.frame_rel);
        // The frame has to be decoded before fitFrameToScreen, which reads its size. A missing
        // extra falls back to square_birthday20.
        frameBitmap = BitmapFactory.decodeResource(getResources(), getIntent().getIntExtra("frame", R.mipmap.square_birthday20));
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.jungle_bg1);
        fitFrameToScreen();
        frameImageView.setImageBitmap(frameBitmap);
        this.touchImageView.setBackLayout(this.frameLayout);
        // The offsets are half the difference between 500 and the background's width and height.
        // They become negative when the background is larger than 500.
        this.touchImageView.placeAt(this.userLayout, (500 - backgroundBitmap.getWidth()) / 2, (500 - backgroundBitmap.getHeight()) / 2);
        this.touchImageView.setImageBt(this.backgroundBitmap);
    }
}
