/*
 * Reads the frameType extra and uses it to title the toolbar. It loads the matching typed array of
 * frame drawables into a grid. A tap starts MainActivity with the tapped frame's resource id in
 * the frame extra.
 */
package photoframelib;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.milavia.app.wildanimalbackgroundchanger.MainActivity;
import com.milavia.app.wildanimalbackgroundchanger.R;

import java.util.ArrayList;

import fenretec.adapter.ResourceStickerAdapter;

/**
 * The frames of one "frameType" (0 photo, 1 portrait, 2 square, 3 dual); a tap opens the frame
 * in MainActivity.
 */
public class FrameCategoryActivity extends AppCompatActivity {
    /**
     * FRAMES and TITLES are indexed by the same frameType, so the two arrays must keep the same
     * order.
     */
    private static final int[] FRAMES = {R.array.frames_photo, R.array.frames_portrait, R.array.frames_square, R.array.frames_dual};
    private static final String[] TITLES = {"Photo Frames", "Portrait Frames", "Square Frames", "Dual Frames"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_category);
        int frameType = getIntent().getIntExtra("frameType", 0);
        ((TextView) findViewById(R.id.toolbar_title)).setText(TITLES[frameType]);
        TypedArray array = getResources().obtainTypedArray(FRAMES[frameType]);
        final ArrayList<Integer> frames = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // An entry that is not a resource reference yields 0.
            frames.add(array.getResourceId(i, 0));
        }
        // The TypedArray is recycled once its ids are copied out, as the platform requires.
        array.recycle();
        GridView grid = findViewById(R.id.gridFrames);
        grid.setAdapter(new ResourceStickerAdapter(this, frames));
        grid.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, MainActivity.class).putExtra("frame", frames.get(position))));
    }
}
