/*
 * Fills a two-column grid with one category's pictures. onCreateView derives a cache key and file
 * from the category, then either parses the cached JSON or calls fetchPictures. A successful fetch
 * serializes the list back to JSON, stamps the expiry, writes the file and goes through the same
 * showPictures. Every failure or empty result ends in showMessage. The fragment hands itself to
 * the adapter as its PhotoFrameListener, and onImageSelected closes the hosting activity with the
 * chosen path.
 */
package fenretec.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cache.storage.FileCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milavia.app.wildanimalbackgroundchanger.R;
import com.milavia.app.wildanimalbackgroundchanger.api.ApiClient;
import com.milavia.app.wildanimalbackgroundchanger.api.ApiService;
import com.milavia.app.wildanimalbackgroundchanger.util.ActivityHelper;
import com.milavia.app.wildanimalbackgroundchanger.util.SBApp;

import java.util.ArrayList;

import photoframelib.listener.PhotoFrameListener;

import fenretec.adapter.OnlineStickerAdapter;
import fenretec.model.remote.OnlineSticker;
import fenretec.model.remote.StickerListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One category's pictures in a grid, read from its cache file while the expiry lasts, else
 * fetched and cached. A picture picked here goes back to the activity's caller in "sticker_path".
 */
public class OnlinePictureDataFragments extends Fragment implements PhotoFrameListener {
    private View view;
    private String cacheKey;
    private String cachePath;
    private FileCache storage;
    private ActivityHelper cacheFlags;

    /**
     * Stores the category and flag in the arguments, where onCreateView and showPictures read them
     * back; the flag is only passed on to the adapter.
     */
    public static OnlinePictureDataFragments newInstance(int categoryId, String categoryName, int pictureDataFlag) {
        OnlinePictureDataFragments fragment = new OnlinePictureDataFragments();
        Bundle args = new Bundle();
        args.putInt("CATEGORY_ID", categoryId);
        args.putString("CATEGORY_NAME", categoryName);
        args.putInt("pictureDataFlag", pictureDataFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_online_sticker_single_category, container, false);
        ((RecyclerView) view.findViewById(R.id.recycler_view)).setLayoutManager(new GridLayoutManager(getContext(), 2));
        storage = new FileCache(getContext());
        cacheFlags = new ActivityHelper(getContext());
        int categoryId = getArguments().getInt("CATEGORY_ID");
        String categoryName = getArguments().getString("CATEGORY_NAME");
        // Path segment of the request; for example, id 7 and name Lions give 7/Lions.
        String categoryPath = categoryId + "/" + categoryName;
        // One key serves both the expiry flag and the file name: id 7 and name Lions give
        // AllPictureData7Lions, stored as AllPictureData7Lions.json in the cache directory.
        cacheKey = "AllPictureData" + categoryId + categoryName;
        cachePath = storage.getDirectory() + "/" + cacheKey + ".json";
        // The file is read only while the key has not expired and the file exists; otherwise
        // cached stays null and a fetch follows.
        String cached = cacheFlags.isExpired(cacheKey) || !storage.exists(cachePath) ? null : storage.read(cachePath);
        // Gson writes a null list as null and an empty one as [], so a cache holding either counts
        // as missing and is fetched again.
        if (cached == null || cached.equals("null") || cached.isEmpty() || cached.equals("[]")) {
            fetchPictures(categoryPath);
        } else {
            showPictures(cached);
        }
        return view;
    }

    private void fetchPictures(String categoryPath) {
        ApiService apiService = ApiClient.createService(ApiService.class, "http://api.example/app/webservice/");
        apiService.getPictureData("AllPictureData/" + categoryPath).enqueue(new Callback<StickerListResponse>() {
            @Override
            public void onResponse(Call<StickerListResponse> call, Response<StickerListResponse> response) {
                // isSuccessful means a 2xx status; only then is the list cached and shown.
                if (response.isSuccessful()) {
                    String json = new Gson().toJson(response.body().getStickers());
                    // The expiry is stamped before the file is written; isExpired checks this
                    // stamp on the next visit.
                    cacheFlags.setExpiry(cacheKey, 0.5f);
                    storage.write(cachePath, json);
                    showPictures(json);
                } else {
                    showMessage("Error Occured !");
                }
            }

            @Override
            public void onFailure(Call<StickerListResponse> call, Throwable t) {
                showMessage("Error In Calling");
            }
        });
    }

    /**
     * A TypeToken is needed because the list's element type is erased at run time; a null or empty
     * result shows a message instead of the grid.
     */
    private void showPictures(String json) {
        ArrayList<OnlineSticker> items = new Gson().fromJson(json, new TypeToken<ArrayList<OnlineSticker>>() {
        }.getType());
        if (items == null || items.isEmpty()) {
            showMessage("No Data Available");
            return;
        }
        // The spinner is hidden here only once there is data; showMessage hides it on the other
        // paths.
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        ((RecyclerView) view.findViewById(R.id.recycler_view)).setAdapter(new OnlineStickerAdapter(getContext(), items,
                (SBApp) requireActivity().getApplication(), this, getArguments().getInt("pictureDataFlag")));
    }

    /**
     * The shared end state for errors and empty data: hides the spinner and shows the no-content
     * image with the given text.
     */
    private void showMessage(String message) {
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.imageView)).setImageResource(R.drawable.ic_no_text_status);
        ((TextView) view.findViewById(R.id.txtMsg)).setText(message);
        view.findViewById(R.id.noFrameAvailable).setVisibility(View.VISIBLE);
    }

    @Override
    public void onImageSelected(String path) {
        // A null path is ignored, which leaves the grid open.
        if (path != null) {
            // The result is set before finish so that it reaches the caller.
            requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("sticker_path", path));
            requireActivity().finish();
        }
    }
}
