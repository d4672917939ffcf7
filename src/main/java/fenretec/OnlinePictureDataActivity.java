/*
 * Shows picture categories as swipeable tabs. onCreate reads pictureDataFlag from the intent, with
 * 1 as the default, and calls loadCategories. loadCategories either reads a cached JSON file or
 * calls fetchCategories, which asks the web service and writes the answer back to that same file.
 * Both paths end in showCategories, which parses the JSON and gives the list to
 * PictureDataPagerAdapter. That adapter builds one OnlinePictureDataFragments page per category.
 * An empty answer, a failed request or an error response instead shows the noFrameAvailable panel
 * with an icon and a message.
 */
package fenretec;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cache.storage.FileCache;
import com.milavia.app.wildanimalbackgroundchanger.R;
import com.milavia.app.wildanimalbackgroundchanger.api.ApiClient;
import com.milavia.app.wildanimalbackgroundchanger.api.ApiService;
import com.milavia.app.wildanimalbackgroundchanger.util.ActivityHelper;
import com.milavia.app.wildanimalbackgroundchanger.util.SBApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import fenretec.api.model.CategoryListResponse;
import fenretec.api.model.OnlinePictureCategory;
import fenretec.fragments.OnlinePictureDataFragments;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OnlinePictureDataActivity extends AppCompatActivity {

    @BindView(R.id.catViewPager)
    ViewPager catViewPager;
    @BindView(R.id.noFrameAvailable)
    ConstraintLayout noFrameAvailable;
    @BindView(R.id.txtMsg)
    TextView txtMsg;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tabLayout)
    SmartTabLayout tabLayout;
    /**
     * Rebuilt from the current category list each time showCategories has data to show.
     */
    PictureDataPagerAdapter pagerAdapter;
    /**
     * Holds the most recently parsed or fetched list, in shuffled order once shown.
     */
    ArrayList<OnlinePictureCategory> categories;
    /**
     * Recomputed in loadCategories and in the fetch callback from the same parts, so both read and
     * write one file per flag.
     */
    String cachePath;
    SBApp app;
    int pictureDataFlag;
    ApiService apiService;
    ActivityHelper preferences;
    FileCache storage;
    /**
     * Records the expiry of each cache key; set in onCreate before loadCategories needs it.
     */
    ActivityHelper cacheFlags;
    /**
     * Used both as the start of the cache file name and as the start of the expiry key, so the two
     * stay paired per flag, e.g. "sticker_category1".
     */
    public String categoryKeyPrefix = "sticker_category";

    /**
     * Parses a JSON array of categories and either fills the pager and tabs or shows the empty
     * panel; the progress bar is hidden first in every case.
     */
    public void showCategories(String json,int pictureDataFlag) {
        progress.setVisibility(View.GONE);
        try {
            // Only a non-empty JSON array is parsed; the literal "null", "" and "[]" show that no
            // category is available. A null argument throws before this check, since equals is
            // called on it.
            if (!json.equals(null) && !json.equals("null") && !json.equals("") && json.length() >= 1 && !json.equals("[]")) {

                Gson gson = new Gson();
                JSONArray jArray = new JSONArray(json);
                Type type = new TypeToken<List<OnlinePictureCategory>>() {
                }.getType();
                categories = gson.fromJson(jArray.toString(), type);
                // Tab order is randomized each time categories are shown, so cached loads also
                // appear in a new order.
                Collections.shuffle(categories);
                Collections.shuffle(categories);
                if (categories != null&&categories.size()>0) {
                    noFrameAvailable.setVisibility(View.GONE);
                    pagerAdapter = new PictureDataPagerAdapter(getSupportFragmentManager(), categories, pictureDataFlag);
                    catViewPager.setAdapter(pagerAdapter);
                    // Lets each tab take the width of its title instead of splitting the width
                    // equally.
                    tabLayout.setDistributeEvenly(false);
                    // Called after the adapter is set, so the tabs take their labels from
                    // getPageTitle.
                    tabLayout.setViewPager(catViewPager);
                }else {
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    txtMsg.setText("No Category Available");
                    noFrameAvailable.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                }
            } else {
                imageView.setImageResource(R.drawable.ic_no_text_status);
                txtMsg.setText("No Category Available");
                noFrameAvailable.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that views inflated by this activity get its
        // font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // Uses the cached JSON unless it has expired, is missing or is empty.
    void loadCategories(final int pictureDataFlag) {
        // For flag 1 this gives the storage directory followed by "/sticker_category1.json".
        cachePath = storage.getDirectory() + "/" + categoryKeyPrefix + pictureDataFlag + ".json";
        if (cacheFlags.isExpired(categoryKeyPrefix + pictureDataFlag) || !storage.exists(cachePath)) {
            fetchCategories(pictureDataFlag);
        } else {
            String string = storage.read(cachePath);
            if (string == null || string.equals("null") || string.length() <= 0 || string.equals("[]")) {
                fetchCategories(pictureDataFlag);
            } else {
                showCategories(string,pictureDataFlag);
            }
        }
    }

    /**
     * Loads categories for the flag asynchronously through Retrofit; the callbacks run after the
     * request completes and update the views.
     */
    public void fetchCategories(final int pictureDataFlag) {

        apiService = ApiClient.createService(ApiService.class, "http://api.example/app/webservice/");
        // The flag is sent as text, e.g. 1 becomes "1".
        apiService.getPictureCategories(String.valueOf(pictureDataFlag)).enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {

                if (response.isSuccessful()) {
                    progress.setVisibility(View.GONE);
                    categories = response.body().getCategories();
                    Log.e("Success", new Gson().toJson(response.body()));
                    // Must match the path built in loadCategories, or the next load would not find
                    // this cache.
                    cachePath = storage.getDirectory() + "/" + categoryKeyPrefix + pictureDataFlag + ".json";
                    // Starts a fresh expiry for this flag's key, so loadCategories reads the file
                    // until isExpired reports true.
                    cacheFlags.setExpiry(categoryKeyPrefix + pictureDataFlag, 0.5f);

                    storage.write(cachePath, new Gson().toJson(response.body().getCategories()));
                    // Shows the same serialized JSON that was cached, so fresh and cached data go
                    // through one parsing path.
                    showCategories(new Gson().toJson(response.body().getCategories()),pictureDataFlag);
                } else {
                    progress.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    txtMsg.setText("Error Occured !");
                    noFrameAvailable.setVisibility(View.VISIBLE);

                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }

            }

            @Override
            public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_no_text_status);
                txtMsg.setText("Error In Calling");
                noFrameAvailable.setVisibility(View.VISIBLE);

            }
        });
    }

    public void initServices() {
        // Keeps an ActivityHelper separate from cacheFlags.
        preferences = new ActivityHelper(this);
        // Sets app, which onBackPressed needs, so initServices must run before the activity can be
        // closed.
        app = (SBApp) getApplication();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tells the application object that this screen was closed, after the default back
        // handling.
        app.onScreenClosed(1);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this step comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initServices();
        setContentView(R.layout.activity_online_sticker);

        // Binds the annotated view fields; it must follow setContentView and precede any use of
        // those fields.
        ButterKnife.bind(this);
        cacheFlags = new ActivityHelper(this);
        // Created before loadCategories, which reads its directory and files.
        storage = new FileCache(this);
        pictureDataFlag = getIntent().getIntExtra("pictureDataFlag",1);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        textView.setText("Picture Element");
        // Hides the default title so that only the custom toolbar TextView shows a label.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        loadCategories(pictureDataFlag);
    }

    /**
     * Pages over a fixed category list; position n maps to items.get(n) for both the fragment and
     * its tab title.
     */
    public class PictureDataPagerAdapter extends FragmentPagerAdapter {

        int pictureDataFlag;
        ArrayList<OnlinePictureCategory> items = new ArrayList<>();

        public PictureDataPagerAdapter(FragmentManager fm, ArrayList<OnlinePictureCategory> items,int pictureDataFlag) {
            super(fm);
            this.items = items;
            this.pictureDataFlag = pictureDataFlag;
        }

        @Override
        public Fragment getItem(int position) {
            // Called by FragmentPagerAdapter only when no fragment exists yet for that position;
            // the new fragment gets the category's id and name and the flag.
            return OnlinePictureDataFragments.newInstance(items.get(position).getId(), items.get(position).getName(), pictureDataFlag);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).getName();
        }
    }

}
