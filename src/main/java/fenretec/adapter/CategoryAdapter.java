/*
 * Shows a vertical list of categories, where each row has a title, a horizontal strip of that
 * category's pictures and a "more" button. Binding a row clears its strip, tags it with the
 * category id and calls loadData. loadData reads a per-category JSON file from FileCache while the
 * ActivityHelper expiry for the same key is still valid; otherwise fetchCategoryData asks the web
 * service for the list. A successful fetch writes the file, sets a new expiry and, if the row
 * still shows that category, passes the JSON to parseAndShow, which puts a new
 * OnlineStickerAdapter on the strip. The pictures, stickerAdapter and jsonFilePath fields are
 * replaced by each load, so they hold the values of whichever row loaded last.
 */
package fenretec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cache.storage.FileCache;
import com.milavia.app.wildanimalbackgroundchanger.R;
import com.milavia.app.wildanimalbackgroundchanger.api.ApiClient;
import com.milavia.app.wildanimalbackgroundchanger.api.ApiService;
import com.milavia.app.wildanimalbackgroundchanger.util.ActivityHelper;
import com.milavia.app.wildanimalbackgroundchanger.util.SBApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import photoframelib.listener.PhotoFrameListener;

import fenretec.OnlineSinglePicDataActivity;
import fenretec.model.StickerCategory;
import fenretec.model.remote.OnlineSticker;
import fenretec.model.remote.StickerListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * One category per row. A null list is allowed and shows no rows.
     */
    private ArrayList<StickerCategory> categories = null;
    private Context context;
    /**
     * Shared by all rows and set again by every load and fetch response, so it only holds the path
     * computed last.
     */
    String jsonFilePath;
    FileCache cacheManager;
    ActivityHelper cache;
    /**
     * Replaced by each parse or fetch. Each new OnlineStickerAdapter receives the list that is
     * current when it is created.
     */
    ArrayList<OnlineSticker> pictures;
    SBApp app;
    OnlineStickerAdapter stickerAdapter;
    ApiService apiService;
    PhotoFrameListener listener;
    /**
     * Passed unchanged to every OnlineStickerAdapter and to the detail screen; this class never
     * branches on it.
     */
    int pictureDataFlag;

    public CategoryAdapter(Context context, ArrayList<StickerCategory> categories, SBApp app, int pictureDataFlag, PhotoFrameListener photoFrameListener) {
        this.categories = categories;
        this.context = context;
        this.cache = new ActivityHelper(context);
        this.cacheManager = new FileCache(context);
        this.app = app;
        this.pictureDataFlag = pictureDataFlag;
        this.listener = photoFrameListener;
    }

    @Override
    public int getItemCount() {
        if (this.categories != null) {
            return this.categories.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createCategoryViewHolder(viewGroup, viewType);
    }

    // uses the cached JSON file unless it has expired, is missing or is empty
    void loadData(int categoryId, String categoryName, CategoryViewHolder categoryViewHolder) {
        // The key and the file name join the id and the name with no separator. For example, id 12
        // and name Lion give the key AllPictureData12Lion and the file <cache
        // dir>/AllPictureData12Lion.json.
        this.jsonFilePath = this.cacheManager.getDirectory() + "/AllPictureData" + categoryId + categoryName + ".json";
        // Either condition sends the request. The early return keeps the read below from running
        // against a file that is not there.
        if (this.cache.isExpired("AllPictureData" + categoryId + categoryName) || !this.cacheManager.exists(this.jsonFilePath)) {
            fetchCategoryData(categoryId, categoryName, categoryViewHolder);
            return;
        }
        String cachedJson = this.cacheManager.read(this.jsonFilePath);
        // Besides an empty file, the texts "null" and "[]" count as empty, because Gson.toJson
        // writes those for a null or an empty list.
        if (cachedJson == null || cachedJson.equals("null") || cachedJson.length() <= 0 || cachedJson.equals("[]")) {
            fetchCategoryData(categoryId, categoryName, categoryViewHolder);
        } else {
            parseAndShow(cachedJson, categoryViewHolder);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryViewHolder) holder, position);
    }

    /**
     * The text is first parsed with org.json and turned back into a string before Gson maps it. As
     * a result, text that is not a JSON array stops at JSONException and the strip keeps whatever
     * adapter it had, which after bindCategory is none.
     */
    public void parseAndShow(String json, CategoryViewHolder categoryViewHolder) {
        try {
            if (!json.equals(null) && !json.equals("null") && !json.equals("") && json.length() >= 1 && !json.equals("[]")) {
                Gson gson = new Gson();
                JSONArray jsonArray = new JSONArray(json);
                Type type = new TypeToken<List<OnlineSticker>>() {}.getType();
                this.pictures = gson.fromJson(jsonArray.toString(), type);
                // An empty list creates no adapter, so the strip stays blank.
                if (this.pictures != null && this.pictures.size() > 0) {
                    this.stickerAdapter = new OnlineStickerAdapter(this.context, this.pictures, this.app, this.listener, this.pictureDataFlag);
                    categoryViewHolder.recyclerView.setAdapter(this.stickerAdapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void bindCategory(CategoryViewHolder categoryViewHolder, final int position) {
        categoryViewHolder.titleView.setText(this.categories.get(position).getName());
        // Tells the strip that its own size does not change when its adapter's contents change, so
        // it can skip a relayout.
        categoryViewHolder.recyclerView.setHasFixedSize(true);
        // A new layout manager is set on every bind, so a recycled row starts scrolled to its
        // first picture.
        categoryViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
        // The row may be recycled: drop the stickers of its last category and mark the one it
        // shows now.
        categoryViewHolder.recyclerView.setAdapter(null);
        // The id is boxed to an Integer here. The Integer.valueOf(...).equals check in
        // fetchCategoryData relies on this same boxed type.
        categoryViewHolder.recyclerView.setTag(this.categories.get(position).getId());
        loadData(this.categories.get(position).getId(), this.categories.get(position).getName(), categoryViewHolder);
        categoryViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CategoryAdapter.this.context, OnlineSinglePicDataActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CATEGORY_ID", CategoryAdapter.this.categories.get(position).getId());
                bundle.putString("CATEGORY_NAME", CategoryAdapter.this.categories.get(position).getName());
                bundle.putInt("pictureDataFlag", CategoryAdapter.this.pictureDataFlag);
                intent.putExtras(bundle);
                ((Activity) CategoryAdapter.this.context).startActivityForResult(intent, 2000);
            }
        });
    }

    /**
     * Requests one category's list by the path AllPictureData/<id>/<name>; for example, id 12 and
     * name Lion give AllPictureData/12/Lion. The callback may arrive after scrolling has rebound
     * the holder to another category.
     */
    public void fetchCategoryData(final int categoryId, final String categoryName, final CategoryViewHolder categoryViewHolder) {
        this.apiService = ApiClient.createService(ApiService.class, "http://service-one.example/quiz/webservice/");
        this.apiService.getPictureData("AllPictureData/" + categoryId + "/" + categoryName).enqueue(new Callback<StickerListResponse>() {
            @Override
            public void onResponse(Call<StickerListResponse> call, Response<StickerListResponse> response) {
                if (response.isSuccessful()) {
                    CategoryAdapter.this.pictures = response.body().getStickers();
                    // Recomputes the same path loadData uses, because another row's load may have
                    // overwritten the shared field while this request was running.
                    CategoryAdapter.this.jsonFilePath = CategoryAdapter.this.cacheManager.getDirectory() + "/AllPictureData" + categoryId + categoryName + ".json";
                    CategoryAdapter.this.cache.setExpiry("AllPictureData" + categoryId + categoryName, 0.5f);
                    // The file is written even when the row has moved on. The next bind of this
                    // category then reads it from disk until the expiry passes.
                    CategoryAdapter.this.cacheManager.write(CategoryAdapter.this.jsonFilePath, new Gson().toJson(response.body().getStickers()));
                    // A row recycled to another category meanwhile keeps that category's stickers.
                    if (Integer.valueOf(categoryId).equals(categoryViewHolder.recyclerView.getTag())) {
                        CategoryAdapter.this.parseAndShow(new Gson().toJson(response.body().getStickers()), categoryViewHolder);
                    }
                    return;
                }
                // A non-success response only logs. No file or expiry is written, so the
                // conditions that caused the request still hold and the next bind requests again.
                Log.e("unSuccess", new Gson().toJson(response.errorBody()));
            }

            @Override
            public void onFailure(Call<StickerListResponse> call, Throwable throwable) {
                // The strip stays empty and no retry is scheduled.
                throwable.printStackTrace();
            }
        });
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the layout_ attributes on data_item's root are not
        // applied; the row gets the layout manager's default params.
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.data_item, null));
    }

    /**
     * Views of one category row. The strip's tag carries the category id set in bindCategory.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        protected Button moreButton;
        protected RecyclerView recyclerView;
        protected TextView titleView;

        public CategoryViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.itemTitle);
            this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_list);
            this.moreButton = (Button) view.findViewById(R.id.btnMore);
        }
    }
}
