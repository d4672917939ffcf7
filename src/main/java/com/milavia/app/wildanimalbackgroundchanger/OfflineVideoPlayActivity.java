package com.milavia.app.wildanimalbackgroundchanger;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.milavia.app.wildanimalbackgroundchanger.adapter.PagesAdapter;

import org.apache.commons.io.FilenameUtils;

import java.util.ArrayList;

/**
 * Pages through "items" from position "id". The opening item is a picture when the intent
 * names it "imagePath" and is played when it names it "videoPath"; the others, as the list
 * names them: "jpg" files, in any case, are pictures.
 */
public class OfflineVideoPlayActivity extends AppCompatActivity {
    ArrayList<String> items;
    int start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);
        items = getIntent().getStringArrayListExtra("items");
        start = getIntent().getIntExtra("id", 0);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PagesAdapter(items.size(), position -> {
            if (isPicture(position)) {
                ImageView image = new ImageView(this);
                Glide.with(this).load(items.get(position)).into(image);
                return image;
            }
            VideoView video = new VideoView(this);
            video.setVideoPath(items.get(position));
            video.setOnPreparedListener(player -> video.start());
            return video;
        }));
        pager.setCurrentItem(start);
    }

    boolean isPicture(int position) {
        if (position == start) {
            return getIntent().hasExtra("imagePath");
        }
        return FilenameUtils.getExtension(items.get(position)).equalsIgnoreCase("jpg");
    }
}
