/*
 * Builds a swipeable pager over the OnlineSticker list passed in the intent. PagesAdapter gets the
 * page count and a lambda that creates one ImageView per page on demand. Each page's URL is the
 * service base joined with the sticker's folder and file name, which Glide loads. The pager then
 * jumps to the selected index, which defaults to the first page.
 */
package fenretec;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.milavia.app.wildanimalbackgroundchanger.R;
import com.milavia.app.wildanimalbackgroundchanger.adapter.PagesAdapter;

import java.util.ArrayList;

import fenretec.model.remote.OnlineSticker;

/**
 * Pages full size through the pictures "f", from the "selected" one; GIFs for pictureDataFlag 5.
 */
public class SingleDPActivity extends AppCompatActivity {
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);
        final ArrayList<OnlineSticker> items = (ArrayList<OnlineSticker>) getIntent().getSerializableExtra("f");
        // Any other flag, including the default 1, loads a still image.
        final boolean gif = getIntent().getIntExtra("pictureDataFlag", 1) == 5;
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PagesAdapter(items.size(), position -> {
            ImageView image = new ImageView(this);
            String url = "http://service-two.example/quiz/webservice/" + items.get(position).getFolder() + "/" + items.get(position).getFileName();
            if (gif) {
                Glide.with(this).asGif().load(url).into(image);
            } else {
                Glide.with(this).load(url).into(image);
            }
            return image;
        }));
        pager.setCurrentItem(getIntent().getIntExtra("selected", 0));
    }
}
