package com.milavia.app.wildanimalbackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import fenretec.OnlinePictureDataActivity;
import fenretec.OnlineSinglePicDataActivity;
import fenretec.SectionPictureDataActivity;
import fenretec.SingleDPActivity;

@RunWith(RobolectricTestRunner.class)
public class OnlinePicturesTest {
    private final SBApp app = (SBApp) RuntimeEnvironment.getApplication();
    private final FileCache cache = new FileCache(app);

    @Before
    public void startServer() throws IOException {
        TestApp.useServer();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestApp.settle();
        return activity;
    }

    private static Intent flag(Class<?> screen, int pictureDataFlag) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("pictureDataFlag", pictureDataFlag);
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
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
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void moreAppsListsAndCachesTheAppsAndOpensTheStorePage() throws InterruptedException {
        MoreAppsActivity screen = open(MoreAppsActivity.class, new Intent(app, MoreAppsActivity.class));
        RecyclerView list = list(screen.getWindow().getDecorView(), R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(cache.read(cache.getDirectory() + "/more_apps.json").contains("com.example.birdwatch"));
        tapRow(list, 0);
        String store = shadowOf(screen).getNextStartedActivity().getDataString();
        assertTrue(store, store.matches("market://details\\?id=com\\.example\\.\\w+"));
    }

    @Test
    public void cacheIsReadWhileFreshAndFetchedWhenExpiredOrEmpty() throws InterruptedException {
        String path = cache.getDirectory() + "/more_apps.json";
        ActivityHelper expiry = new ActivityHelper(app);
        cache.write(path, "[{\"name\":\"Cached\",\"packageName\":\"com.example.cached\",\"icon\":\"\"}]");
        expiry.setExpiry("more_apps", 24);
        assertEquals(1, moreApps());
        expiry.setExpiry("more_apps", -1);
        assertEquals(3, moreApps());
        cache.write(path, "[]");
        expiry.setExpiry("more_apps", 24);
        assertEquals(3, moreApps());
    }

    @Test
    public void picturePagesDownloadThePickedPictureAndHandItBack() throws InterruptedException {
        OnlinePictureDataActivity screen = open(OnlinePictureDataActivity.class, flag(OnlinePictureDataActivity.class, 2));
        ViewPager pager = screen.findViewById(R.id.catViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView pictures = list(screen.getSupportFragmentManager().getFragments().get(0).getView(), R.id.recycler_view);
        assertTrue(pictures.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, pictures.getChildAt(0).findViewById(R.id.imgDownload).getVisibility());
        tapRow(pictures, 0);
        assertTrue(screen.isFinishing());
        File picture = new File(shadowOf(screen).getResultIntent().getStringExtra("sticker_path"));
        assertEquals(new File(app.getFilesDir(), app.getString(R.string.app_name)), picture.getParentFile());
        assertTrue(picture.length() > 0);
    }

    @Test
    public void defaultFlagShowsThePickedPictureWithoutDownload() throws InterruptedException {
        OnlinePictureDataActivity screen = open(OnlinePictureDataActivity.class, new Intent(app, OnlinePictureDataActivity.class));
        RecyclerView pictures = list(screen.getSupportFragmentManager().getFragments().get(0).getView(), R.id.recycler_view);
        assertEquals(View.GONE, pictures.getChildAt(1).findViewById(R.id.imgDownload).getVisibility());
        tapRow(pictures, 1);
        SingleDPActivity viewer = TestApp.next(screen);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(pictures.getAdapter().getItemCount(), pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void sectionMorePicksFromTheCategoryAndPassesThePathUp() throws InterruptedException {
        SectionPictureDataActivity sections = open(SectionPictureDataActivity.class, flag(SectionPictureDataActivity.class, 3));
        RecyclerView rows = list(sections.getWindow().getDecorView(), R.id.recycler_view);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Paws", ((TextView) rows.getChildAt(0).findViewById(R.id.itemTitle)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.btnMore).performClick();
        ShadowActivity.IntentForResult more = shadowOf(sections).getNextStartedActivityForResult();
        assertEquals(2000, more.requestCode);
        OnlineSinglePicDataActivity category = open(OnlineSinglePicDataActivity.class, more.intent);
        RecyclerView pictures = list(category.getWindow().getDecorView(), R.id.recycler_view);
        assertEquals(2, pictures.getAdapter().getItemCount());
        tapRow(pictures, 1);
        assertTrue(category.isFinishing());
        shadowOf(sections).receiveResult(more.intent, shadowOf(category).getResultCode(), shadowOf(category).getResultIntent());
        assertTrue(sections.isFinishing());
        assertTrue(shadowOf(sections).getResultIntent().getStringExtra("sticker_path").endsWith("paw2.png"));
    }

    @Test
    public void failedCallsShowTheirMessages() throws InterruptedException {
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
        NativeAdAdapter ads = NativeAdAdapter.Builder.create(app, "", data, app.getNativeAdConfig(), app).setAdInterval(8).build();
        assertEquals(22, ads.getItemCount());
        assertEquals(7, ads.getItemViewType(7));
        assertEquals(900, ads.getItemViewType(8));
        assertEquals(8, ads.getItemViewType(9));
        assertEquals(900, ads.getItemViewType(17));
        assertEquals(16, ads.getItemViewType(18));
        assertFalse(ads.getItemViewType(21) == 900);
    }
}
