/*
 * Checks the home screen as the launcher opens it: its title, tiles, startup dialog, hidden ad
 * container and analytics screen name, the navigation drawer's items, the back key, and links that
 * fall back to a web page when no app handles them. The drawer is opened without animation and its
 * closing slide is pumped by hand, since the main looper only advances when the test tells it to.
 * AppSettings.photoFrameEnabled is a static value shared across tests, so it is reset after each
 * one. PromptDialog is also tested on its own, hosted by the privacy policy screen.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.milavia.app.wildanimalbackgroundchanger.util.AppSettings;
import com.milavia.app.wildanimalbackgroundchanger.util.SBApp;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dialog.PromptDialog;
import fenretec.OnlinePictureDataActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private HomeActivity launch() {
        // Uses the package's launch intent so the activity starts as it does from the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    /**
     * Robolectric draws no frames, so the drawer's slide is driven here.
     */
    private static void slideDrawer(DrawerLayout drawer) {
        // Five rounds of 300 ms, 1.5 s in all, run the posted work and let computeScroll move the
        // drawer until it settles.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            drawer.computeScroll();
        }
    }

    private static Intent pickDrawerItem(HomeActivity home, int itemId) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opens without animation, so only the close needs to be driven.
        drawer.openDrawer(Gravity.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        slideDrawer(drawer);
        // Choosing an item must close the drawer before the started intent is read.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * From here on, an intent that no installed app handles fails; a browser handles http.
     */
    private void installBrowserOnly() {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, filter);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for any intent
        // that no registered activity matches, so from here on only http view intents resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @After
    public void resetFlags() {
        // Tests change this static flag; restoring 1 keeps the change from leaking into later
        // tests.
        AppSettings.photoFrameEnabled = 1;
    }

    @Test
    public void launcherShowsTitleTilesPromptAndNoAd() {
        HomeActivity home = launch();
        assertEquals("Animal Photo Frames", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        for (int tile : new int[]{R.id.mnPhotoFrame, R.id.mnDualPhotoFrames, R.id.mnPortraitPhotoFrame, R.id.mnSqurePhotoFrames,
                R.id.mnBackEraser, R.id.mnFenreTec, R.id.mnSavedShayari}) {
            assertEquals(View.VISIBLE, home.findViewById(tile).getVisibility());
        }
        // A dialog is already showing right after launch.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, home.findViewById(R.id.native_ad_container).getVisibility());
        // The app's tracker records a screen name that begins with the toolbar title.
        assertEquals("Animal Photo Frames 1.0(1)", ((SBApp) home.getApplication()).getTracker().get("&cd"));
    }

    @Test
    public void flagZeroHidesItsTile() {
        // Set before launch, because the tile's visibility is decided while the activity starts;
        // the neighbouring tile stays visible.
        AppSettings.photoFrameEnabled = 0;
        HomeActivity home = launch();
        assertEquals(View.GONE, home.findViewById(R.id.mnPhotoFrame).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mnDualPhotoFrames).getVisibility());
    }

    @Test
    public void rateUsOpensStoreAppElseWebPage() {
        HomeActivity home = launch();
        // Without activity checks the market intent counts as started; once installBrowserOnly
        // runs it has no handler, and the same item opens the web page instead.
        assertEquals("market://details?id=" + context.getPackageName(), pickDrawerItem(home, R.id.mnRateUs).getDataString());
        installBrowserOnly();
        assertEquals("http://play.google.com/store/apps/details?id=" + context.getPackageName(),
                pickDrawerItem(home, R.id.mnRateUs).getDataString());
    }

    @Test
    public void drawerOpensMoreAppsAndPictures() {
        HomeActivity home = launch();
        assertEquals(MoreAppsActivity.class.getName(), pickDrawerItem(home, R.id.mnMoreApps).getComponent().getClassName());
        Intent pictures = pickDrawerItem(home, R.id.mnPictures);
        assertEquals(OnlinePictureDataActivity.class.getName(), pictures.getComponent().getClassName());
        // The pictures item opens the picture list without a pictureDataFlag extra, which is the
        // default mode that OnlinePicturesTest covers.
        assertFalse(pictures.hasExtra("pictureDataFlag"));
    }

    @Test
    public void backClosesOpenDrawerFirst() {
        HomeActivity home = launch();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // The first back only starts the drawer closing; the slide must be driven before its state
        // is checked.
        home.onBackPressed();
        slideDrawer(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(home.isFinishing());
        // With the drawer closed, back finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void privacyPolicyShowsThePolicy() {
        HomeActivity home = launch();
        TestApp.click(home.findViewById(R.id.txtPrivacyPolicy));
        Activity policy = TestApp.next(home);
        assertEquals("Privacy Policy", ((TextView) policy.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void watchVideoOpensVideoAppElseBrowser() {
        HomeActivity home = launch();
        TestApp.click(home.findViewById(R.id.txtWatchVideo));
        // The first choice uses the video app's scheme; after installBrowserOnly that intent has
        // no handler, so the same click opens the http page.
        assertEquals("vnd.youtube:8sc-6YU_TZ8", shadowOf(home).getNextStartedActivity().getDataString());
        installBrowserOnly();
        TestApp.click(home.findViewById(R.id.txtWatchVideo));
        assertEquals("http://www.youtube.com/watch?v=8sc-6YU_TZ8", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void promptHandsTheTextToOnSubmitAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        final String[] submitted = {null};
        // setCount(3) becomes the input's maximum line count; the listener stores the text in a
        // one-element array so the lambda can write to it.
        new PromptDialog.Builder(activity).setCount(3).setListener(text -> submitted[0] = text).build().show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = TestApp.find(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals(3, input.getMaxLines());
        input.setText("Lovely frames");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, such as dismissing the dialog, before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lovely frames", submitted[0]);
        assertFalse(dialog.isShowing());

        // No setCount here, since only the buttons are exercised.
        new PromptDialog.Builder(activity).setListener(text -> submitted[0] = text).build().show();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestApp.find(dialog.getWindow().getDecorView(), EditText.class).setText("Not sent");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel left the listener uncalled, so the earlier text is still there.
        assertEquals("Lovely frames", submitted[0]);
    }
}
