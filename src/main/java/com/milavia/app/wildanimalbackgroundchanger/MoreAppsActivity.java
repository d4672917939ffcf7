/*
 * Shows other apps in a three-column grid. loadApps reads a cached JSON file when its expiry entry
 * is still valid and the file holds a non-empty list; otherwise fetchApps queries the web service,
 * passing this package name. A successful fetch writes the list to the cache file, renews the
 * expiry and feeds the same JSON through parseApps, so cached and fresh data take one path. Along
 * that path Gson turns the JSON into AppItem objects, which are shuffled and given to a new
 * adapter.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cache.storage.FileCache;
import com.milavia.app.wildanimalbackgroundchanger.api.ApiClient;
import com.milavia.app.wildanimalbackgroundchanger.api.ApiService;
import com.milavia.app.wildanimalbackgroundchanger.model.AppItem;
import com.milavia.app.wildanimalbackgroundchanger.model.AppListResponse;
import com.milavia.app.wildanimalbackgroundchanger.util.ActivityHelper;
import com.milavia.app.wildanimalbackgroundchanger.util.SBApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MoreAppsActivity extends AppCompatActivity {
    @BindView(R.id.progress)
    ProgressBar progress;
    RecyclerView recyclerView;
    ArrayList<AppItem> apps;
    AppsAdapter adapter;
    ApiService apiService;
    SBApp app;
    FileCache fileCache;
    String cachePath;
    ActivityHelper cacheManager;

    /**
     * Names both the expiry entry and the cache file, <cache dir>/more_apps.json.
     */
    public String cacheKey = "more_apps";

    /**
     * Hides the progress bar before parsing. Text equal to "null", to "" or to "[]" is ignored.
     * Text that is not a JSON array throws JSONException, which is only printed. The adapter is
     * set only for a non-empty list; otherwise the grid stays empty.
     */
    public void parseApps(String result) {
        progress.setVisibility(View.GONE);
        try {
            if (!result.equals(null) && !result.equals("null") && !result.equals("") && result.length() >= 1
                    && !result.equals("[]")) {
                Gson gson = new Gson();
                JSONArray array = new JSONArray(result);
                // The TypeToken carries the generic List<AppItem> type, which a plain class
                // literal cannot express.
                Type appListType = new TypeToken<List<AppItem>>() {
                }.getType();
                apps = gson.fromJson(array.toString(), appListType);
                if (apps != null && apps.size() > 0) {
                    // The shuffle gives the apps a different order on each parse.
                    Collections.shuffle(apps);
                    Collections.shuffle(apps);
                    adapter = new AppsAdapter(this, apps, 1, app);
                    recyclerView.setAdapter(adapter);
                } else {
                    progress.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Fetches when the expiry has passed, when the file is missing, or when its content is empty
     * or "[]". Otherwise the cached text is parsed right away on this thread, so recyclerView must
     * already be assigned.
     */
    void loadApps() {
        cachePath = fileCache.getDirectory() + "/" + cacheKey + ".json";
        if (cacheManager.isExpired(cacheKey) || !fileCache.exists(cachePath)) {
            fetchApps();
        } else {
            String result = fileCache.read(cachePath);
            if (result == null || result.equals("") || result.length() <= 0
                    || result.equals("[]")) {
                fetchApps();
            } else {
                parseApps(result);
            }
        }
    }

    /**
     * The request runs asynchronously through enqueue. Retrofit on Android delivers the callbacks
     * on the main thread, so they can update views directly.
     */
    public void fetchApps() {

        // create an instance of the ApiService
        apiService =
                ApiClient.createService(ApiService.class, "http://catalog.example/webservice/");
        // make the request to the server as specified by the method interface.
        // The call can be made synchronous (execute) or asynchronous (enqueue)
        Call<AppListResponse> call = apiService.getApps(getPackageName());
        // use the call enqueue so that the the main thread handling the request is not blocked
        call.enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                // On a non-success response the progress bar hides and nothing is cached.
                if (response.isSuccessful()) {
                    progress.setVisibility(View.GONE);
                    apps = response.body().getApps();
                    Log.e("Success", new Gson().toJson(response.body()));
                    cachePath = fileCache.getDirectory() + "/" + cacheKey + ".json";
                    // The cache file is written before parsing so that a later loadApps can reuse
                    // it. setExpiry receives 24.0F under the same key.
                    cacheManager.setExpiry(cacheKey, 24.0F);
                    fileCache.write(cachePath, new Gson().toJson(response.body().getApps()));
                    // Serializing the list back to JSON lets fresh data go through the same
                    // parseApps path as cached data.
                    parseApps(new Gson().toJson(response.body().getApps()));
                } else {
                    // there is an error, hide the progress bar and print the error
                    progress.setVisibility(View.GONE);
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {
                // there is an error in communication, hide the progress bar
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The app object is notified with 1 after the default back handling has finished the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.onScreenClosed(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more_apps);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);

        // Both cache helpers must exist before loadApps runs at the end of onCreate.
        cacheManager = new ActivityHelper(this);
        fileCache = new FileCache(this);

        setSupportActionBar(toolbar);
        toolbar_title.setText("More App By Developer");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        app = (SBApp) this.getApplication();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(MoreAppsActivity.this, 3);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Runs last, because a cache hit parses and sets the adapter on recyclerView immediately.
        loadApps();
    }
}
