/*
 * Robolectric tests of the FenreTecActivity editor, opened from the home screen: backgrounds,
 * stickers, cut-out stickers, shape masks, colour filters, text and quote stickers, fancy styles,
 * text colour, and saving, liking, downloading and setting a wallpaper. The tests tap views by id
 * and choose rows in the latest AlertDialog. They answer pending start-for-result requests with a
 * generated picture, either as a data Uri or as a sticker_path extra, and then read the editor's
 * public fields.
 */
package fenretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.wildanimalbackgroundchanger.EraserTest;
import com.milavia.app.wildanimalbackgroundchanger.HomeActivity;
import com.milavia.app.wildanimalbackgroundchanger.R;
import com.milavia.app.wildanimalbackgroundchanger.SavedAndLikedVideoActivity;
import com.milavia.app.wildanimalbackgroundchanger.TestApp;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import eraserlib.EditEraserActivity;

@RunWith(RobolectricTestRunner.class)
public class FenreTecTest {
    private final FenreTecActivity maker;

    /**
     * JUnit makes a new instance for each test method, so every test starts with its own home
     * screen and editor.
     */
    public FenreTecTest() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.click(home.findViewById(R.id.mnFenreTec));
        maker = TestApp.next(home);
    }

    private void click(int id) {
        TestApp.click(maker.findViewById(id));
    }

    /**
     * Assumes the latest dialog is an AlertDialog with a list. Idling the main looper afterwards
     * runs any work the row's listener posted.
     */
    private void chooseInDialog(int item) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(item), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the request that the last click started, with a picture as Uri or as store path.
     */
    private ShadowActivity.IntentForResult answer(int requestCode, boolean fromStore) throws IOException {
        // Takes the most recent request and checks its code, so this must follow the click that
        // started that request.
        ShadowActivity.IntentForResult request = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // Asked for at 60 by 40, which is why the gallery background is later expected to be 60
        // wide.
        Uri picture = EraserTest.picture(60, 40);
        // Gallery requests get the picture as the intent's data Uri; store requests get its file
        // path in a sticker_path extra.
        shadowOf(maker).receiveResult(request.intent, Activity.RESULT_OK,
                fromStore ? new Intent().putExtra("sticker_path", picture.getPath()) : new Intent().setData(picture));
        return request;
    }

    @Test
    public void backgroundTakesColourGalleryAndStorePictures() throws IOException {
        click(R.id.imgBackground);
        assertEquals(View.VISIBLE, maker.ll_grid_backgrounds.getVisibility());
        click(R.id.imgBgBackgroundColor);
        // Colour row 2 is expected to give an opaque 0xFFC62828 background.
        chooseInDialog(2);
        assertEquals(0xFFC62828, ((ColorDrawable) maker.quoteView.getBackground()).getColor());
        click(R.id.imgBgChooseFromGallery);
        answer(FenreTecActivity.PICK_BACKGROUND, false);
        assertEquals(60, ((BitmapDrawable) maker.quoteView.getBackground()).getBitmap().getWidth());
        click(R.id.imgBgOpenStickerSotre);
        // Clearing the gallery bitmap first means the later BitmapDrawable check can only pass if
        // the store answer set a new background.
        maker.quoteView.setBackgroundColor(0);
        Intent store = answer(FenreTecActivity.STORE_BACKGROUND, true).intent;
        assertEquals(OnlinePictureDataActivity.class.getName(), store.getComponent().getClassName());
        // The default of 1 makes a missing flag fail too, since the flag must be neither 1 nor 5.
        assertTrue(store.getIntExtra("pictureDataFlag", 1) != 1 && store.getIntExtra("pictureDataFlag", 1) != 5);
        assertTrue(maker.quoteView.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void stickersComeFromTheGridGalleryAndStore() throws IOException {
        click(R.id.lnrStickers);
        assertEquals(View.VISIBLE, maker.ll_grid_sticker.getVisibility());
        ((View) maker.grid_Sticker.findViewById(R.id.img_editing).getParent()).performClick();
        // Tapping the first cell of the sticker grid adds exactly one sticker.
        assertEquals(1, maker.stickerView.getStickers().size());
        click(R.id.imgChooseFromGallery);
        answer(FenreTecActivity.PICK_STICKER, false);
        click(R.id.imgOpenStickerSotre);
        Intent store = answer(FenreTecActivity.STORE_STICKER, true).intent;
        assertEquals(SectionPictureDataActivity.class.getName(), store.getComponent().getClassName());
        assertTrue(store.getIntExtra("pictureDataFlag", 1) != 1 && store.getIntExtra("pictureDataFlag", 1) != 5);
        // One sticker each from the grid, the gallery and the store gives three.
        assertEquals(3, maker.stickerView.getStickers().size());
    }

    @Test
    public void cutoutFromTheEraserBecomesAnOwnSticker() throws IOException {
        click(R.id.lnrAddOwnSticker);
        assertEquals(View.VISIBLE, maker.ll_png_background.getVisibility());
        // No cut-outs have been saved yet, so the empty label shows.
        assertEquals(View.VISIBLE, maker.txtNoPNG.getVisibility());
        EditEraserActivity eraser = EraserTest.openEraser(maker, maker.findViewById(R.id.lnrCutoutImage));
        eraser.findViewById(R.id.btnSave).performClick();
        // After the cut-out is saved, the panel is tapped twice; it must end up showing the saved
        // cut-out with the empty label hidden.
        click(R.id.lnrAddOwnSticker);
        click(R.id.lnrAddOwnSticker);
        assertEquals(View.GONE, maker.txtNoPNG.getVisibility());
        assertEquals(2, maker.ll_png_background.getChildCount());
        // The child at index 1 is the cut-out, and tapping it adds one sticker.
        maker.ll_png_background.getChildAt(1).performClick();
        assertEquals(1, maker.stickerView.getStickers().size());
    }

    @Test
    public void shapeMaskAndColourFilterChangeTheBackground() {
        click(R.id.lnrShapeMask);
        assertEquals(View.VISIBLE, maker.hlvShape.getVisibility());
        ((View) maker.hlvShape.findViewById(R.id.img_editing).getParent()).performClick();
        BitmapDrawable masked = (BitmapDrawable) maker.quoteView.getBackground();
        // Masking replaces the background with a bitmap as wide as quoteView.
        assertEquals(maker.quoteView.getWidth(), masked.getBitmap().getWidth());
        click(R.id.lnrColorFilter);
        // Opening the colour filters hides the shape list.
        assertEquals(View.GONE, maker.hlvShape.getVisibility());
        maker.ll_effect_list.getChildAt(2).performClick();
        // PorterDuffColorFilter compares by colour and mode, so this checks that effect 2 applies
        // 0xFFC62828 with MULTIPLY.
        assertEquals(new PorterDuffColorFilter(0xFFC62828, PorterDuff.Mode.MULTIPLY), maker.quoteView.getBackground().getColorFilter());
    }

    @Test
    public void textsQuotesFancyStylesAndColour() {
        click(R.id.lntTextSticker);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestApp.find(dialog.getWindow().getDecorView(), EditText.class).setText("Hello");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(R.id.lntSelectQuote);
        chooseInDialog(0);
        // One sticker comes from the typed text and one from quote row 0.
        assertEquals(2, maker.stickerView.getStickers().size());

        click(R.id.lntFancyText);
        assertEquals(View.VISIBLE, maker.ll_grid_fancy_font_styles.getVisibility());
        RecyclerView styles = maker.rvFancyStyle;
        styles.getChildAt(1).performClick();
        // The last added sticker is still selected, so applying a style shows no toast. Once the
        // selection is cleared, the same tap gives the toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        maker.stickerView.clearSelection();
        styles.getChildAt(1).performClick();
        assertEquals("Select a text first", ShadowToast.getTextOfLatestToast());

        click(R.id.lnrSetColor);
        // Colour row 4 must be stored as the text colour and shown as the background of the colour
        // swatch.
        chooseInDialog(4);
        assertEquals(0xFF1565C0, maker.textColor);
        assertEquals(0xFF1565C0, ((ColorDrawable) maker.imgColor.getBackground()).getColor());
    }

    @Test
    public void saveLikeDownloadAndWallpaper() {
        click(R.id.lnrSaveQuote);
        click(R.id.lnrLike);
        // Saving and liking each write one file: the saved one must be a non-empty jpg.
        File[] saved = SavedAndLikedVideoActivity.folder(maker, SavedAndLikedVideoActivity.SAVED).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertEquals(1, SavedAndLikedVideoActivity.folder(maker, SavedAndLikedVideoActivity.LIKED).listFiles().length);
        click(R.id.lnrDownload);
        assertEquals("Saved to your pictures", ShadowToast.getTextOfLatestToast());
        click(R.id.lnrSetBG);
        // Setting the wallpaper starts a chooser; the real request, ACTION_ATTACH_DATA for a jpeg
        // behind a content Uri, is wrapped in EXTRA_INTENT.
        Intent chooser = shadowOf(maker).getNextStartedActivity();
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/jpeg", setAs.getType());
        assertEquals("content", setAs.getData().getScheme());
    }
}
