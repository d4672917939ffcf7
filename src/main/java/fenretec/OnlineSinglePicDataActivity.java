/*
 * Shows the pictures of one category in a two-column grid and returns the path of the chosen
 * picture to the caller. onCreate reads the category id, the category name and the flag from the
 * intent, sets up the grid, and calls loadPictures. loadPictures either reads cached JSON or calls
 * fetchPictures, which queries the web service and caches the result. showPictures parses the JSON
 * into OnlineSticker items and wraps their adapter in a NativeAdAdapter. onImageSelected ends the
 * activity with the chosen path.
 */
package fenretec;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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
import fenretec.adapter.OnlineStickerAdapter;
import fenretec.model.remote.OnlineSticker;
import fenretec.model.remote.StickerListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineSinglePicDataActivity extends AppCompatActivity implements PhotoFrameListener {


    /**
     * Built from the category id and name so each category has its own cache file.
     */
    String cachePath;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.noFrameAvailable)
    ConstraintLayout noFrameAvailable;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.txtMsg)
    TextView txtMsg;
    @BindView(R.id.progress)
    ProgressBar progress;
    /**
     * Holds the most recently parsed or fetched picture list.
     */
    ArrayList<OnlineSticker> items;
    SBApp app;
    OnlineStickerAdapter adapter;
    ApiService apiService;
    FileCache storage;
    ActivityHelper cacheFlags;
    public String statusCategoryKey = "status_shayari_categor";
    /**
     * Taken from the intent; if the extra is absent it is null, and concatenation then puts the
     * text "null" into the keys and the request path.
     */
    private String categoryName;
    private int categoryId;
    private int pictureDataFlag;

    /**
     * A non-null path is returned as the "sticker_path" extra with RESULT_OK and the activity
     * finishes; a null path leaves the screen open.
     */
    @Override
    public void onImageSelected(String path) {

        if (path != null) {
            Intent i = new Intent();
            i.putExtra("sticker_path", path);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    /**
     * Parses a JSON array of pictures and either fills the grid or shows the empty panel; the
     * progress bar is hidden first.
     */
    public void showPictures(String response) {
        progress.setVisibility(View.GONE);
        try {
            // Only a non-empty JSON array is parsed; "null", "" and "[]" show that no data is
            // available. A null argument throws at equals.
            if (!response.equals(null) && !response.equals("null") && !response.equals("") && response.length() >= 1 && !response.equals("[]")) {
                Gson gson = new Gson();
                JSONArray jArray = new JSONArray(response);
                Type type = new TypeToken<List<OnlineSticker>>() {
                }.getType();
                Log.e("===" , "setStatusCategoryFromJSON: " +jArray.length());
                items= gson.fromJson(jArray.toString(), type);

                if (items!=null&&items.size()>0){
                    Log.e("===" , "setStatusCategoryFromJSON: " +items.size());
                    // The activity is passed to the adapter as a context and as its listener,
                    // which lets selections reach onImageSelected.
                    adapter = new OnlineStickerAdapter(this, items, app, this,pictureDataFlag);
                    // Wraps the picture adapter so the grid mixes native ads in at an interval of
                    // 8, using the app's native ad settings.
                    NativeAdAdapter wrappedAdapter = NativeAdAdapter.Builder.create(this, AppSettings.nativeAdUnitId, adapter, app.getNativeAdConfig(), app)
                            .setAlwaysReload(false)
                            .setAdInterval(8)
                            .build();
                    recycler_view.setAdapter(wrappedAdapter);
                }else {
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    txtMsg.setText("No Data Available");
                    noFrameAvailable.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                }


            } else {
                imageView.setImageResource(R.drawable.ic_no_text_status);
                txtMsg.setText("No Data Available");
                noFrameAvailable.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // Uses the cached JSON unless it has expired, is missing or is empty.
    void loadPictures() {
        // For id 5 and name "Birds" this gives the storage directory followed by
        // "/AllPictureData5Birds.json", and the expiry key "AllPictureData5Birds".
        cachePath = storage.getDirectory() + "/" + "AllPictureData"+categoryId+categoryName + ".json";
        if (cacheFlags.isExpired("AllPictureData"+categoryId+categoryName) || !storage.exists(cachePath)) {
            fetchPictures();
        } else {
            String string = storage.read(cachePath);
            if (string == null || string.equals("null") || string.length() <= 0 || string.equals("[]")) {
                fetchPictures();
            } else {
                showPictures(string);
            }
        }
    }

    /**
     * Loads the category's pictures asynchronously; the callbacks update the views after the
     * request completes.
     */
    public void fetchPictures() {


        apiService = ApiClient.createService(ApiService.class, "http://api.example/app/webservice/");
        // For id 5 and name "Birds" the request path is "AllPictureData/5/Birds".
        apiService.getPictureData("AllPictureData/" + categoryId + "/" + categoryName).enqueue(new Callback<StickerListResponse>() {
            @Override
            public void onResponse(Call<StickerListResponse> call, Response<StickerListResponse> response) {

                if (response.isSuccessful()) {
                    progress.setVisibility(View.GONE);

                    items = response.body().getStickers();
                    cachePath = storage.getDirectory() + "/" + "AllPictureData"+categoryId+categoryName + ".json";
                    // Starts a fresh expiry for this category's key, so later loads use the file
                    // until it expires.
                    cacheFlags.setExpiry("AllPictureData"+categoryId+categoryName, 0.5f);

                    storage.write(cachePath, new Gson().toJson(response.body().getStickers()));

                    // Shows the same serialized JSON that was cached, so fresh and cached data go
                    // through one parsing path.
                    showPictures(new Gson().toJson(response.body().getStickers()));
                } else {
                    progress.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    txtMsg.setText("Error Occured !");
                    noFrameAvailable.setVisibility(View.VISIBLE);
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }

            }

            @Override
            public void onFailure(Call<StickerListResponse> call, Throwable t) {

                progress.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_no_text_status);
                txtMsg.setText("Error In Calling");
                noFrameAvailable.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_online_sticker_single_category);

        ButterKnife.bind(this);
        // Id and flag default to 0 when the extras are absent.
        categoryId = getIntent().getIntExtra("CATEGORY_ID", 0);
        categoryName = getIntent().getStringExtra("CATEGORY_NAME");
        pictureDataFlag = getIntent().getIntExtra("pictureDataFlag", 0);
        app = (SBApp) getApplication();

        cacheFlags = new ActivityHelper(this);
        // Created before loadPictures, which reads from storage and checks cacheFlags.
        storage = new FileCache(this);

        // Two columns; together with the lookup below, positions 8, 17 and 26 each fill a whole
        // row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every ninth item spans both columns.
                return (position + 1) % 9 == 0 ? 2 : 1;
            }
        });
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        loadPictures();
    }

}
