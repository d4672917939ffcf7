/*
 * Lists the sticker categories for one category id, with native ads mixed in, and returns a chosen
 * image path to its caller. onCreate reads the id and calls loadCategory, which uses the cached
 * JSON while its expiry key is fresh and otherwise calls fetchFromServer. Both paths end in
 * showPictureData, which parses the JSON and installs the adapters. A pick arrives through
 * onImageSelected or through onActivityResult for request code 2000, and either way the path goes
 * back under the extra sticker_path before the activity finishes.
 */
package fenretec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cache.storage.FileCache;
import com.milavia.app.wildanimalbackgroundchanger.R;
import com.milavia.app.wildanimalbackgroundchanger.adapter.NativeAdAdapter;
import com.milavia.app.wildanimalbackgroundchanger.api.ApiClient;
import com.milavia.app.wildanimalbackgroundchanger.api.ApiService;
import com.milavia.app.wildanimalbackgroundchanger.util.ActivityHelper;
import com.milavia.app.wildanimalbackgroundchanger.util.AppSettings;
import com.milavia.app.wildanimalbackgroundchanger.util.SBApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import photoframelib.listener.PhotoFrameListener;

import fenretec.adapter.CategoryAdapter;
import fenretec.model.StickerCategory;
import fenretec.model.response.StickerCategoryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements PhotoFrameListener so that the category adapter, which is built with this activity as
 * its last argument, can report a selected image through onImageSelected.
 */
public class SectionPictureDataActivity extends AppCompatActivity implements PhotoFrameListener {
    @BindView(R.id.imageView)
    ImageView imageView;
    ArrayList<StickerCategory> dataList;
    SBApp app;
    ApiService apiService;
    FileCache cacheManager;
    ActivityHelper prefManager;
    @BindView(R.id.progress)
    ProgressBar progress;
    String cachePath;
    int pictureDataFlag;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    CategoryAdapter adapter;
    /**
     * The cache file name and the expiry key share this prefix, so one category id maps to one
     * file and one key. Changing the prefix means existing cache files are no longer found.
     */
    public String stickerCategoryPrefix = "sticker_category";

    /**
     * Renders a JSON array of categories for categoryId. It hides the spinner, then either shows
     * the no-content image or builds a CategoryAdapter wrapped in a NativeAdAdapter and sets it on
     * the list. Both loadCategory and fetchFromServer call it, so it runs on the main thread, from
     * onCreate or from the Retrofit callback.
     */
    public void showPictureData(String response, int categoryId) {
        progress.setVisibility(View.GONE);
        try {
            // An empty, "null" or "[]" response leaves the list unset and shows the no-content
            // image, as a parsed array that turns out empty does.
            if ((response.equals(null) || response.equals("null") || response.equals("") || response
                    .length() < 1 || response.equals("[]"))) {
                imageView.setImageResource(R.drawable.ic_no_text_status);
            } else {
                Gson gson = new Gson();
                // Input that is not a JSON array throws JSONException here. The exception is only
                // printed, so the spinner stays hidden and neither the list nor the no-content
                // image is updated.
                JSONArray jsonArray = new JSONArray(response);
                Type categoryListType = new TypeToken<List<StickerCategory>>() {}.getType();
                dataList = gson.fromJson(jsonArray.toString(), categoryListType);
                if (dataList != null && dataList.size() > 0) {
                    adapter = new CategoryAdapter(this, dataList, app, categoryId, this);
                    // The list never holds CategoryAdapter directly. NativeAdAdapter wraps it with
                    // the app's ad config, no forced reload and an interval of 2.
                    NativeAdAdapter nativeAdAdapter = NativeAdAdapter.Builder.create(this, AppSettings.nativeAdUnitId, adapter, app.getNativeAdConfig(), app).setAlwaysReload(false).setAdInterval(2).build();
                    recycler_view.setAdapter(nativeAdAdapter);
                } else {
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    progress.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The category adapter calls this with the chosen file. A null path is ignored and the screen
     * stays open; otherwise the path goes back to the caller under sticker_path with RESULT_OK.
     */
    @Override
    public void onImageSelected(String filePath) {
        if (filePath != null) {
            Intent intent = new Intent();
            intent.putExtra("sticker_path", filePath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Chooses between cache and network. For categoryId 3 the file is <cache
     * dir>/sticker_category3.json and the expiry key is sticker_category3. The cache is used only
     * when that key is not expired and the file exists, and a cached body that is null, "null",
     * empty or "[]" still triggers a download.
     */
    void loadCategory(int categoryId) {
        cachePath = cacheManager.getDirectory() + "/" + stickerCategoryPrefix + categoryId + ".json";
        // Use the cached JSON while it is still fresh; otherwise download it again.
        if (!prefManager.isExpired(stickerCategoryPrefix + (categoryId)) && cacheManager.exists(cachePath)) {
            String cachedResponse = cacheManager.read(cachePath);
            if (cachedResponse != null && !cachedResponse.equals("null") && cachedResponse.length() > 0 && !cachedResponse.equals("[]")) {
                showPictureData(cachedResponse, categoryId);
            } else {
                fetchFromServer(categoryId);
            }
        } else {
            fetchFromServer(categoryId);
        }
    }

    /**
     * Builds a fresh Retrofit service on each call and enqueues the request, so the method returns
     * at once and the outcome arrives in one of the two callbacks below.
     */
    public void fetchFromServer(final int categoryId) {
        apiService = ApiClient.createService(ApiService.class, "http://service.example/quiz/webservice/");
        Call<StickerCategoryResponse> call = apiService.getStickerCategories(String
                .valueOf(categoryId));
        call.enqueue(new Callback<StickerCategoryResponse>() {
            @Override
            public void onResponse(Call<StickerCategoryResponse> call, Response<StickerCategoryResponse> response) {
                if (response.isSuccessful()) {
                    progress.setVisibility(View.GONE);
                    cachePath = cacheManager.getDirectory() + "/" + stickerCategoryPrefix + categoryId + ".json";
                    // The cache timestamp is stored before the file is written, and the 0.5f
                    // passed with it is the lifetime in hours that isExpired checks.
                    prefManager.setExpiry(stickerCategoryPrefix + categoryId, 0.5f);
                    // The response data is serialized once for the cache file and again for
                    // display, so the cached text matches what loadCategory later feeds to
                    // showPictureData.
                    cacheManager.write(cachePath, new Gson().toJson(response.body().getData()));
                    showPictureData(new Gson().toJson(response.body().getData()), categoryId);

                } else {
                    // An HTTP error response writes nothing and leaves the existing cache and
                    // expiry untouched. It only shows the no-content image and logs a line.
                    progress.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    String errorMessage = new Gson().toJson(response.errorBody());
                    Log.e("unSuccess", errorMessage);
                }
            }

            @Override
            public void onFailure(Call<StickerCategoryResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_no_text_status);
            }
        });
    }

    /**
     * Forwards a path returned for request code 2000 to this screen's own caller, the same way
     * onImageSelected does. Any other result goes only to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2000) {
            Intent intent = new Intent();
            intent.putExtra("sticker_path", data.getStringExtra("sticker_path"));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.onScreenClosed(1);
    }

    /**
     * Window features must be requested before setContentView, and ButterKnife.bind must follow it
     * so the bound views exist. The layout manager is set before loadCategory because a fresh
     * cache can reach showPictureData and set the adapter within onCreate itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_section_picture);
        ButterKnife.bind(this);
        prefManager = new ActivityHelper(this);
        app = (SBApp) getApplication();
        cacheManager = new FileCache(this);
        // The category id to load, which is 1 when the launching intent has no pictureDataFlag
        // extra.
        pictureDataFlag = getIntent().getIntExtra("pictureDataFlag", 1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbar_title.setText("Picture Element");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        recycler_view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        loadCategory(pictureDataFlag);

    }
}
