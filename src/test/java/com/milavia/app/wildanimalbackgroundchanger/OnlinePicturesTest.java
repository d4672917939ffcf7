/*
 * Runs the online screens against a local HTTP server and checks their lists, the JSON file cache
 * and its expiry, picture downloads and how each kind of failure is handled. The screens load over
 * the network in the background, so each one is opened and then TestApp.settle waits before
 * anything is read. Lists are measured and laid out at a fixed size by hand, because row views,
 * and so clicks on rows, exist only after layout. The cache files and expiry entries written here
 * decide whether a screen reads its data from disk or from the server, and AppSettings.serverUrl
 * picks which server answers.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cache.storage.FileCache;
import com.milavia.app.wildanimalbackgroundchanger.adapter.NativeAdAdapter;
import com.milavia.app.wildanimalbackgroundchanger.util.ActivityHelper;
import com.milavia.app.wildanimalbackgroundchanger.util.AppSettings;
import com.milavia.app.wildanimalbackgroundchanger.util.SBApp;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import fenretec.OnlinePictureDataActivity;
import fenretec.OnlineSinglePicDataActivity;
import fenretec.SectionPictureDataActivity;
import fenretec.SingleDPActivity;

@RunWith(RobolectricTestRunner.class)
public class OnlinePicturesTest {
    private final SBApp app = (SBApp) RuntimeEnvironment.getApplication();
    /**
     * A FileCache over the same application, so the files written here are the ones the screens
     * read.
     */
    private final FileCache cache = new FileCache(app);

    @Before
    public void startServer() throws IOException {
        // Starts the local test server before each test.
        TestApp.useServer();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Waits for the background loading that setup started, so the screen's data is in place
        // when it is returned.
        TestApp.settle();
        return activity;
    }

    private static Intent flag(Class<?> screen, int pictureDataFlag) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("pictureDataFlag", pictureDataFlag);
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // Exact 480 by 800 specs give the list a real size, so it binds and lays out rows; without
        // this no row views or view holders would exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Taps a row of the list and waits for what it starts (a download, say).
     */
    private static void tapRow(RecyclerView list, int position) throws InterruptedException {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestApp.settle();
    }

    private int moreApps() throws InterruptedException {
        MoreAppsActivity screen = open(MoreAppsActivity.class, new Intent(app, MoreAppsActivity.class));
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
        // A screen that never got an adapter counts as zero apps.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void moreAppsListsAndCachesTheAppsAndOpensTheStorePage() throws InterruptedException {
        MoreAppsActivity screen = open(MoreAppsActivity.class, new Intent(app, MoreAppsActivity.class));
        RecyclerView list = list(screen.getWindow().getDecorView(), R.id.recycler_view);
        // The server's app list has three entries, and loading it also writes more_apps.json into
        // the cache.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(cache.read(cache.getDirectory() + "/more_apps.json").contains("com.example.birdwatch"));
        tapRow(list, 0);
        String store = shadowOf(screen).getNextStartedActivity().getDataString();
        // Each row opens the store page for its package; the pattern accepts any com.example
        // package name.
        assertTrue(store, store.matches("market://details\\?id=com\\.example\\.\\w+"));
    }

    @Test
    public void cacheIsReadWhileFreshAndFetchedWhenExpiredOrEmpty() throws InterruptedException {
        String path = cache.getDirectory() + "/more_apps.json";
        ActivityHelper expiry = new ActivityHelper(app);
        // A one-entry list, so a count of 1 can only have come from the cache.
        cache.write(path, "[{\"name\":\"Cached\",\"packageName\":\"com.example.cached\",\"icon\":\"\"}]");
        // With a fresh expiry the cached entry is read, giving 1.
        expiry.setExpiry("more_apps", 24);
        assertEquals(1, moreApps());
        // An expiry of -1 marks the entry stale, so the server's three apps are fetched instead.
        expiry.setExpiry("more_apps", -1);
        assertEquals(3, moreApps());
        // An empty cached list is treated as missing even while fresh, so the server is asked
        // again and 3 comes back.
        cache.write(path, "[]");
        expiry.setExpiry("more_apps", 24);
        assertEquals(3, moreApps());
    }

    @Test
    public void picturePagesDownloadThePickedPictureAndHandItBack() throws InterruptedException {
        // Flag 2 gives a pager of two category pages whose rows show a download icon.
        OnlinePictureDataActivity screen = open(OnlinePictureDataActivity.class, flag(OnlinePictureDataActivity.class, 2));
        ViewPager pager = screen.findViewById(R.id.catViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The first fragment holds the first category's page.
        RecyclerView pictures = list(screen.getSupportFragmentManager().getFragments().get(0).getView(), R.id.recycler_view);
        assertTrue(pictures.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, pictures.getChildAt(0).findViewById(R.id.imgDownload).getVisibility());
        // Tapping a row downloads the picture; the screen then finishes and hands its path back as
        // "sticker_path".
        tapRow(pictures, 0);
        assertTrue(screen.isFinishing());
        File picture = new File(shadowOf(screen).getResultIntent().getStringExtra("sticker_path"));
        // Downloads land in a folder under the files directory named after the app.
        assertEquals(new File(app.getFilesDir(), app.getString(R.string.app_name)), picture.getParentFile());
        assertTrue(picture.length() > 0);
    }

    /**
     * No network, no connection, an error status and a cut-off body: each takes the wait dialog
     * and the row's progress away, and hands no picture back.
     */
    @Test
    public void failedDownloadsReleaseTheScreenAndHandNothingBack() throws Exception {
        ActivityHelper expiry = new ActivityHelper(app);
        // The category and its picture list are put in the cache with a fresh expiry, so the list
        // appears even when the server can't be reached; its only row points at gone.png.
        cache.write(cache.getDirectory() + "/sticker_category2.json", "[{\"id\":3,\"name\":\"Forest\"}]");
        expiry.setExpiry("sticker_category2", 24);
        cache.write(cache.getDirectory() + "/AllPictureData3Forest.json", "[{\"folder\":\"pictures/2/3_Forest\",\"fileName\":\"gone.png\"}]");
        expiry.setExpiry("AllPictureData3Forest", 24);
        // A server on a free loopback port that promises 100000 bytes and closes after sending
        // 4096, which cuts the body off.
        HttpServer cutOff = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cutOff.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 100000);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.close();
        });
        cutOff.start();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        String local = TestApp.useServer().getUrl();
        // The four rounds follow the order given above: no active network, port 1 with no
        // connection, the local test server for the error status, and the cut-off server.
        String[] servers = {local, "http://127.0.0.1:1/", local,
                "http://127.0.0.1:" + cutOff.getAddress().getPort() + "/"};
        for (int failure = 0; failure < servers.length; failure++) {
            // Only the first round removes the active network; the other rounds put back the
            // network captured before the loop.
            shadowOf(connectivity).setActiveNetworkInfo(failure == 0 ? null : network);
            AppSettings.serverUrl = servers[failure];
            OnlinePictureDataActivity screen = open(OnlinePictureDataActivity.class, flag(OnlinePictureDataActivity.class, 2));
            RecyclerView pictures = list(screen.getSupportFragmentManager().getFragments().get(0).getView(), R.id.recycler_view);
            tapRow(pictures, 0);
            // After each failure the wait dialog must be gone, the row's progress hidden, the
            // screen still open and no gone.png file left behind; the server URL names the round
            // that failed.
            assertFalse(servers[failure], ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.GONE, pictures.getChildAt(0).findViewById(R.id.progressBar).getVisibility());
            assertFalse(screen.isFinishing());
            assertFalse(new File(new File(app.getFilesDir(), app.getString(R.string.app_name)), "gone.png").exists());
        }
        cutOff.stop(0);
    }

    @Test
    public void defaultFlagShowsThePickedPictureWithoutDownload() throws InterruptedException {
        // Without a flag the rows hide the download icon, and a tap opens a viewer instead of
        // downloading.
        OnlinePictureDataActivity screen = open(OnlinePictureDataActivity.class, new Intent(app, OnlinePictureDataActivity.class));
        RecyclerView pictures = list(screen.getSupportFragmentManager().getFragments().get(0).getView(), R.id.recycler_view);
        assertEquals(View.GONE, pictures.getChildAt(1).findViewById(R.id.imgDownload).getVisibility());
        tapRow(pictures, 1);
        // The viewer pages over the same pictures as the list and opens at the tapped position, 1.
        SingleDPActivity viewer = TestApp.next(screen);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(pictures.getAdapter().getItemCount(), pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void sectionMorePicksFromTheCategoryAndPassesThePathUp() throws InterruptedException {
        // Flag 3 shows one row per section, each with a title, an inner list and a More button.
        SectionPictureDataActivity sections = open(SectionPictureDataActivity.class, flag(SectionPictureDataActivity.class, 3));
        RecyclerView rows = list(sections.getWindow().getDecorView(), R.id.recycler_view);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Paws", ((TextView) rows.getChildAt(0).findViewById(R.id.itemTitle)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.btnMore).performClick();
        ShadowActivity.IntentForResult more = shadowOf(sections).getNextStartedActivityForResult();
        // More opens the category's picture screen for a result, with request code 2000.
        assertEquals(2000, more.requestCode);
        OnlineSinglePicDataActivity category = open(OnlineSinglePicDataActivity.class, more.intent);
        RecyclerView pictures = list(category.getWindow().getDecorView(), R.id.recycler_view);
        assertEquals(2, pictures.getAdapter().getItemCount());
        tapRow(pictures, 1);
        assertTrue(category.isFinishing());
        // Relaying the category screen's result makes the section screen finish with the same
        // sticker_path, here that of the second picture.
        shadowOf(sections).receiveResult(more.intent, shadowOf(category).getResultCode(), shadowOf(category).getResultIntent());
        assertTrue(sections.isFinishing());
        assertTrue(shadowOf(sections).getResultIntent().getStringExtra("sticker_path").endsWith("paw2.png"));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void lateStickersStayOutOfARowRecycledToAnotherSection() throws InterruptedException {
        SectionPictureDataActivity sections = open(SectionPictureDataActivity.class, flag(SectionPictureDataActivity.class, 3));
        RecyclerView rows = list(sections.getWindow().getDecorView(), R.id.recycler_view);
        // A second settle lets every section's own load finish before the row is bound again.
        TestApp.settle();
        // Expiring the Paws pictures makes the next bind of section 0 fetch them again in the
        // background.
        new ActivityHelper(app).setExpiry("AllPictureData5Paws", -1);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        RecyclerView.Adapter adapter = rows.getAdapter();
        // Binding the same holder to section 0 and at once to section 1 mimics a row that is
        // recycled while section 0's fetch is still running.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        TestApp.settle();
        // After the late Paws answer arrives, the row still shows Feathers, and its inner list
        // keeps Feathers' single sticker.
        assertEquals("Feathers", ((TextView) row.itemView.findViewById(R.id.itemTitle)).getText().toString());
        assertEquals(1, ((RecyclerView) row.itemView.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount());
    }

    @Test
    public void failedCallsShowTheirMessages() throws InterruptedException {
        // With the server reachable, category 99 shows "Error Occured !" and the no-frame view;
        // with nothing answering on port 1, the call itself fails and shows "Error In Calling".
        Intent unknown = new Intent(app, OnlineSinglePicDataActivity.class).putExtra("CATEGORY_ID", 99).putExtra("CATEGORY_NAME", "None");
        OnlineSinglePicDataActivity screen = open(OnlineSinglePicDataActivity.class, unknown);
        assertEquals("Error Occured !", ((TextView) screen.findViewById(R.id.txtMsg)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noFrameAvailable).getVisibility());

        AppSettings.serverUrl = "http://127.0.0.1:1/";
        screen = open(OnlineSinglePicDataActivity.class, unknown.putExtra("CATEGORY_ID", 98));
        assertEquals("Error In Calling", ((TextView) screen.findViewById(R.id.txtMsg)).getText().toString());
    }

    @Test
    public void adRowFollowsEveryIntervalOfDataRows() {
        // A data adapter of 20 rows whose view type equals its position, so the wrapper's view
        // types show which data row each position maps to.
        RecyclerView.Adapter<RecyclerView.ViewHolder> data = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        };
        // With an interval of 8, an ad row follows every 8 data rows.
        NativeAdAdapter ads = NativeAdAdapter.Builder.create(app, "", data, app.getNativeAdConfig(), app).setAdInterval(8).build();
        // 20 data rows hold two full runs of 8, so there are two ads: 20 + 2 = 22.
        assertEquals(22, ads.getItemCount());
        assertEquals(7, ads.getItemViewType(7));
        // Position 8 is the first ad and reports type 900; position 9 maps back to data row 8.
        assertEquals(900, ads.getItemViewType(8));
        assertEquals(8, ads.getItemViewType(9));
        // Position 17 is the second ad (8 data rows, an ad, 8 more data rows); position 18 is data
        // row 16.
        assertEquals(900, ads.getItemViewType(17));
        assertEquals(16, ads.getItemViewType(18));
        // Position 21 is data row 19; the last 4 rows don't fill an interval, so no ad closes the
        // list.
        assertFalse(ads.getItemViewType(21) == 900);
    }
}
