/*
 * Drives the background eraser under Robolectric: from the home tile, through the gallery pick and
 * the crop screen, into the eraser, where a touch erases and a save writes a file. It also covers
 * the poster screen that a crop result with request code 69 opens. Pictures are real PNG files
 * written to the app's cache directory and passed as file URIs, so each screen decodes actual
 * pixels. The steps follow the order the home activity expects: the pick is answered first, then
 * the crop result is relayed, and only then is the next started activity read.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.yalantis.ucrop.UCrop;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import eraserlib.EditEraserActivity;

@RunWith(RobolectricTestRunner.class)
public class EraserTest {
    /**
     * An opaque red PNG picture, as a gallery would hand it on.
     */
    public static Uri picture(int width, int height) throws IOException {
        // ARGB type so the PNG carries an alpha channel; every pixel is set to 0xFFFF0000, so a
        // pixel later read as 0 can only have been changed by the code under test.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, 0xFFFF0000);
            }
        }
        // Written under the application's cache directory so the activities can open it through a
        // file URI; a new temp name on each call keeps pictures from different tests apart.
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /**
     * The eraser chain from the home tile: gallery pick, crop stand-in, eraser.
     */
    public static EditEraserActivity openEraser(Activity from, View tile) throws IOException {
        TestApp.click(tile);
        // The tile starts the gallery pick for a result; the shadow hands back that intent so its
        // action and data can be checked.
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Answers the pick with a 120 by 80 picture in the result data; the home activity reacts
        // by starting the crop screen.
        shadowOf(from).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture(120, 80)));
        ShadowActivity.IntentForResult crop = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        // The crop screen is built from the exact intent the home activity started, so it sees the
        // picked URI and the options it was given.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Pressing android.R.id.button1 makes the crop screen finish with a result code and
        // intent, which the next line relays back unchanged.
        cropper.findViewById(android.R.id.button1).performClick();
        shadowOf(from).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The activity started by the relayed crop result is the eraser handed back to the caller.
        return TestApp.next(from);
    }

    static Bitmap shown(ImageView view) {
        // Throws ClassCastException if the view holds anything but a BitmapDrawable, so it fits
        // only views that show a bitmap.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void tileLeadsThroughPickAndCropToTheEraser() throws IOException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EditEraserActivity eraser = openEraser(home, home.findViewById(R.id.mnBackEraser));
        Bitmap picture = shown(eraser.findViewById(R.id.imgEraser));
        // A size of 120 by 80 matches the picked picture, so it reached the eraser at its full
        // size.
        assertEquals(120, picture.getWidth());
        assertEquals(80, picture.getHeight());
        assertEquals(0xFFFF0000, picture.getPixel(60, 40));
    }

    @Test
    public void touchErasesAndSaveWritesTransparentPng() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditEraserActivity.class).setData(picture(120, 80));
        EditEraserActivity eraser = Robolectric.buildActivity(EditEraserActivity.class, intent).setup().get();
        ImageView view = eraser.findViewById(R.id.imgEraser);
        // Centre of the 120 by 80 bitmap, in bitmap coordinates.
        float[] center = {60, 40};
        // The image matrix maps bitmap coordinates to view coordinates, so the touch lands on
        // bitmap pixel (60, 40) however the view scales or offsets the picture.
        view.getImageMatrix().mapPoints(center);
        view.dispatchTouchEvent(TestApp.touch(MotionEvent.ACTION_DOWN, center[0], center[1]));
        // A pixel value of 0 means fully transparent; the corner pixel (5, 5) staying opaque red
        // shows that the erase stayed close to the touch.
        assertEquals(0, shown(view).getPixel(60, 40));
        assertEquals(0xFFFF0000, shown(view).getPixel(5, 5));

        eraser.findViewById(R.id.btnSave).performClick();
        // After a single save, exactly one file must exist.
        File[] saved = EditEraserActivity.ownStickerDir(eraser).listFiles();
        assertEquals(1, saved.length);
        BufferedImage png = ImageIO.read(saved[0]);
        // The unsigned shift keeps only the alpha byte, which is 0 for the erased centre and 0xFF
        // for the untouched corner; a signed shift would turn 0xFF into -1.
        assertEquals(0, png.getRGB(60, 40) >>> 24);
        assertEquals(0xFF, png.getRGB(5, 5) >>> 24);
    }

    @Test
    public void cropResult69OpensPosterAtItsRatio() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Uri output = Uri.parse("file:///poster.png");
        // The result arrives under request code 69 and carries UCrop's output URI and an output
        // size of 400 by 300.
        shadowOf(home).callOnActivityResult(69, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, 400).putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, 300));
        Intent poster = shadowOf(home).getNextStartedActivity();
        assertEquals(CreatePosterActivity.class.getName(), poster.getComponent().getClassName());
        // The ratio extra packs the ratio and the pixel size: 400 by 300 becomes "4:3:400:300".
        assertEquals("4:3:400:300", poster.getStringExtra("ratio"));
        assertEquals(output.toString(), poster.getStringExtra("profile"));
        // The hex extra is added by hand before the poster screen is built from this intent.
        poster.putExtra("hex", "#FF0000");
        CreatePosterActivity screen = Robolectric.buildActivity(CreatePosterActivity.class, poster).setup().get();
        View frame = screen.findViewById(R.id.poster);
        // 320 by 240 keeps the 4:3 ratio, since 320 × 3 / 4 = 240.
        assertEquals(320, frame.getLayoutParams().width);
        assertEquals(240, frame.getLayoutParams().height);
    }

    @Test
    public void tallPosterFitsTheScreenHeight() {
        // A 1:2 poster is limited by height: the frame takes the full screen height and half of it
        // as its width.
        Intent poster = new Intent(RuntimeEnvironment.getApplication(), CreatePosterActivity.class)
                .putExtra("ratio", "1:2:240:480").putExtra("profile", "file:///poster.png");
        CreatePosterActivity screen = Robolectric.buildActivity(CreatePosterActivity.class, poster).setup().get();
        View frame = screen.findViewById(R.id.poster);
        int screenHeight = screen.getResources().getDisplayMetrics().heightPixels;
        assertEquals(screenHeight, frame.getLayoutParams().height);
        assertEquals(screenHeight / 2, frame.getLayoutParams().width);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unreadablePickAnswersTheCropErrorAndOpensNoEraser() throws IOException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        File broken = File.createTempFile("broken", ".png", home.getCacheDir());
        java.nio.file.Files.write(broken.toPath(), "not a picture".getBytes());
        TestApp.click(home.findViewById(R.id.mnBackEraser));
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The crop screen finishes during setup, with the library's error code and an error object
        // in its result.
        assertTrue(cropper.isFinishing());
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(cropper).getResultCode());
        assertNotNull(CropImage.getActivityResult(shadowOf(cropper).getResultIntent()).getError());
        // Clears the intents started so far, so the null check below sees only what the error
        // result starts.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void cancelledPickOrCropStartsNothing() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.click(home.findViewById(R.id.mnBackEraser));
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // Drops the remaining started intents, so the checks below see only what the two cancelled
        // results start.
        shadowOf(home).clearNextStartedActivities();
        // A cancelled pick delivers no data intent at all.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        // The cancelled crop result goes straight to onActivityResult, without a crop screen
        // having run.
        shadowOf(home).callOnActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
