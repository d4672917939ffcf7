/*
 * Robolectric tests for the saved-pictures screen opened from the home menu, and for the offline
 * viewer it starts. save creates empty files with set modification times in the SAVED folder, so
 * the order of the list can be predicted. The tests check the order and the empty-state labels,
 * the extras sent to OfflineVideoPlayActivity, and how that activity chooses its page and its kind
 * of view from those extras.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedListTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the file's name and modification time matter to the list, so the file is left empty;
     * the returned full path is what a row shows as its title.
     */
    private String save(String name, long modified) throws IOException {
        File file = new File(SavedAndLikedVideoActivity.folder(context, SavedAndLikedVideoActivity.SAVED), name);
        file.createNewFile();
        // 2,000,000 ms is later than 1,000,000 ms, so Quote_2 counts as the newer file.
        file.setLastModified(modified);
        return file.getPath();
    }

    private SavedAndLikedVideoActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.click(home.findViewById(R.id.mnSavedShayari));
        return TestApp.next(home);
    }

    @Test
    public void savedPicturesNewestFirstOpenTheViewer() throws IOException {
        String older = save("Quote_1.jpg", 1000000);
        String newer = save("Quote_2.jpg", 2000000);
        SavedAndLikedVideoActivity screen = openFromHome();
        RecyclerView saved = screen.findViewById(R.id.rvSaved);
        // Saved files exist but nothing has been liked, so only the "no liked" label stays
        // visible.
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoSaved).getVisibility());
        assertEquals(newer, ((TextView) saved.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoLiked).getVisibility());

        // Row 1 holds the older file in the newest-first order. Clicking it starts the viewer for
        // a result, with the whole list in display order, its position, and a path given as
        // imagePath.
        saved.getChildAt(1).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(newer, older), viewer.getStringArrayListExtra("items"));
        assertEquals(1, viewer.getIntExtra("id", -1));
        assertEquals(older, viewer.getStringExtra("imagePath"));
        // The viewer is built from that same intent and must open on page 1 of 2.
        ViewPager pager = Robolectric.buildActivity(OfflineVideoPlayActivity.class, viewer).setup().get().findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
    }

    /**
     * The opening item follows its extra, whatever the list's own rule ("jpg" is a picture) says.
     */
    @Test
    public void viewerShowsImagePathAndPlaysVideoPath() {
        ViewPager videos = Robolectric.buildActivity(OfflineVideoPlayActivity.class, new Intent(context, OfflineVideoPlayActivity.class)
                .putStringArrayListExtra("items", new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg"))).putExtra("videoPath", "/a.jpg"))
                .setup().get().findViewById(R.id.pager);
        // A VideoView appears even though the item ends in jpg, because videoPath was the extra
        // given.
        assertTrue(TestApp.find(videos, VideoView.class) != null);
        ViewPager pictures = Robolectric.buildActivity(OfflineVideoPlayActivity.class, new Intent(context, OfflineVideoPlayActivity.class)
                .putStringArrayListExtra("items", new ArrayList<>(Arrays.asList("/a.mp4", "/b.mp4"))).putExtra("imagePath", "/a.mp4"))
                .setup().get().findViewById(R.id.pager);
        assertTrue(TestApp.find(pictures, ImageView.class) != null);
    }
}
