/*
 * Lists two folders under the app's files folder, one per source type, each in its own two-column
 * grid, and shows a per-list empty message when a folder has no files. The quote maker writes into
 * the same folders through folder(), so both sides agree on the folder names there.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.wildanimalbackgroundchanger.adapter.OfflineVideoAdapter;
import com.milavia.app.wildanimalbackgroundchanger.util.SBApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The saved and the liked pictures of the quote maker, newest first.
 */
public class SavedAndLikedVideoActivity extends AppCompatActivity {
    public static final int SAVED = 0;
    public static final int LIKED = 1;

    /**
     * The folder of the saved (SAVED) or liked (LIKED) pictures.
     */
    public static File folder(Context context, int sourceType) {
        // Any type other than SAVED maps to Liked. mkdirs makes the folder exist before anyone
        // lists or writes it; its false result for an existing folder is ignored.
        File folder = new File(context.getFilesDir(), sourceType == SAVED ? "Saved" : "Liked");
        folder.mkdirs();
        return folder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_liked);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Saved and Liked");
        showList(SAVED, R.id.rvSaved, R.id.txtNoSaved);
        showList(LIKED, R.id.rvLiked, R.id.txtNoLiked);
    }

    private void showList(int sourceType, int listId, int emptyId) {
        File[] files = folder(this, sourceType).listFiles();
        // The comparator puts b before a, so files with the larger last-modified time, the newest,
        // come first.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ArrayList<String> items = new ArrayList<>();
        for (File file : files) {
            items.add(file.getAbsolutePath());
        }
        RecyclerView list = findViewById(listId);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(new OfflineVideoAdapter(this, items, (SBApp) getApplication(), sourceType));
        // The empty message is shown only when the folder has no files, and the grid stays in
        // place either way.
        findViewById(emptyId).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
