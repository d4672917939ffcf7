/*
 * Describes the web service for Retrofit: the app list by package, the picture and sticker
 * category lists by flag, a picture data list at a given path, and raw file downloads. The
 * relative paths resolve against the base URL handed to ApiClient.createService.
 */
package com.milavia.app.wildanimalbackgroundchanger.api;

import com.milavia.app.wildanimalbackgroundchanger.model.AppListResponse;

import fenretec.api.model.CategoryListResponse;
import fenretec.model.remote.StickerListResponse;
import fenretec.model.response.StickerCategoryResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    @GET("apps")
    Call<AppListResponse> getApps(@Query("package") String packageName);

    @GET("picture_categories")
    Call<CategoryListResponse> getPictureCategories(@Query("flag") String flag);

    @GET("sticker_categories")
    Call<StickerCategoryResponse> getStickerCategories(@Query("flag") String flag);

    /**
     * path is "AllPictureData/<category id>/<category name>".
     */
    @GET("{path}")
    Call<StickerListResponse> getPictureData(@Path(value = "path", encoded = true) String path);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
