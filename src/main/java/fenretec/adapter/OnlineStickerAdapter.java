/*
 * Fills a horizontal strip with picture thumbnails, which Glide loads from the web service by
 * folder and file name, and handles taps on them. With flag 1 or 5, a tap opens SingleDPActivity
 * with the whole list and the tapped index. Otherwise, a picture already saved under the app's
 * files folder goes straight to the PhotoFrameListener, and a missing one is downloaded. A
 * download runs in two steps: fetchSticker enqueues a Retrofit call, and on success a DownloadTask
 * copies the body to the file in the background, updates the row's progress bar on the UI thread
 * and then passes the saved path to the listener. The dialog shown before a download is closed
 * when the request fails or the task finishes.
 */
package fenretec.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.milavia.app.wildanimalbackgroundchanger.R;
import com.milavia.app.wildanimalbackgroundchanger.api.ApiClient;
import com.milavia.app.wildanimalbackgroundchanger.api.ApiService;
import com.milavia.app.wildanimalbackgroundchanger.util.NetworkUtil;
import com.milavia.app.wildanimalbackgroundchanger.util.SBApp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import photoframelib.listener.PhotoFrameListener;
import photoframelib.view.CircleProgressBar;

import fenretec.SingleDPActivity;
import fenretec.model.remote.OnlineSticker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineStickerAdapter extends RecyclerView.Adapter {
    /**
     * Holds only the newest download call; each tap that starts a download replaces it.
     */
    private Call<ResponseBody> call;
    /**
     * Written from the background thread for the newest download. For a 3,500,000-byte body this
     * becomes 3, while totalSizeExactMb is about 3.34.
     */
    int totalSizeMb;
    double totalSizeExactMb;
    ArrayList<OnlineSticker> stickers = new ArrayList<>();
    Context context;
    DownloadTask downloadTask;
    int itemType;
    double downloadedMb;
    /**
     * Shared Glide options: fit within 500 by 500, decode to ARGB_8888, keep the source data in
     * the disk cache and show a placeholder while loading. Each bind copies these options and adds
     * high priority.
     */
    final RequestOptions requestOptions = new RequestOptions().fitCenter().override(500, 500).format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.love_category_backgroudn);
    ApiService apiService;
    SBApp app;
    ProgressDialog progressDialog;
    PhotoFrameListener listener;
    int pictureDataFlag;

    public OnlineStickerAdapter(Context context, ArrayList<OnlineSticker> stickers, SBApp app, PhotoFrameListener photoFrameListener, int pictureDataFlag) {
        this.context = context;
        this.stickers = stickers;
        // One Retrofit service per adapter, reused for every download in this strip.
        this.apiService = ApiClient.createService(ApiService.class, "http://service-one.example/quiz/webservice/");
        this.app = app;
        // One dialog per adapter, shared by every row's download.
        this.progressDialog = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
        this.listener = photoFrameListener;
        this.pictureDataFlag = pictureDataFlag;
    }

    @Override
    public int getItemCount() {
        return this.stickers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createStickerViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSticker((StickerViewHolder) holder, position);
    }

    /**
     * Starts the download only when the network is available; otherwise it closes the dialog and
     * the row's progress bar at once. Retrofit on Android delivers onResponse on the main thread,
     * so that callback touches views directly. onFailure posts through runOnUiThread, which runs
     * immediately when already on that thread.
     */
    public void fetchSticker(String url, final String fileName, final StickerViewHolder stickerViewHolder) {
        if (NetworkUtil.isNetworkAvailable()) {
            this.call = this.apiService.downloadFile(url);
            this.call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        OnlineStickerAdapter.this.downloadTask = new DownloadTask();
                        // Copying the body is moved to a background task so the stream is not read
                        // on the main thread. The three arguments are read by position in
                        // download: response, file name, holder.
                        OnlineStickerAdapter.this.downloadTask.execute(response, fileName, stickerViewHolder);
                    } else {
                        OnlineStickerAdapter.this.progressDialog.dismiss();
                        DownloadTask.hideProgress(stickerViewHolder);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    ((Activity) OnlineStickerAdapter.this.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OnlineStickerAdapter.this.progressDialog.dismiss();
                            DownloadTask.hideProgress(stickerViewHolder);
                        }
                    });
                    throwable.printStackTrace();
                }
            });
        } else {
            this.progressDialog.dismiss();
            DownloadTask.hideProgress(stickerViewHolder);
        }
    }

    /**
     * Visibility first resets to a shown download icon, because a recycled row may still carry
     * another picture's state. Flags 1 and 5, and an already saved file, each hide the icon and
     * the progress bar.
     */
    public void bindSticker(final OnlineStickerAdapter.StickerViewHolder stickerViewHolder, final int position) {
        stickerViewHolder.downloadIcon.setVisibility(View.VISIBLE);
        int flag = this.pictureDataFlag;
        if (flag == 1 || flag == 5) {
            stickerViewHolder.downloadIcon.setVisibility(View.GONE);
            stickerViewHolder.progressBar.setVisibility(View.GONE);
        }
        // Saved pictures live in <files dir>/<app name>. The folder is created here so the
        // existence check below and later downloads use the same location.
        File filesDir = new File(this.context.getFilesDir() + "/" + this.context.getResources().getString(R.string.app_name));
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        // Uses the name from the server's list; DownloadTask saves under the same name, so a
        // finished download is found here on the next bind.
        final File file = new File(filesDir, this.stickers.get(position).getFileName());
        if (file.exists()) {
            stickerViewHolder.downloadIcon.setVisibility(View.GONE);
            stickerViewHolder.progressBar.setVisibility(View.GONE);
        }
        // Flag 5 decodes the picture as an animated GIF; every other flag uses Glide's default
        // load. The address is the service base, then the folder, "/" and the file name.
        if (this.pictureDataFlag == 5) {
            Glide.with(this.context).asGif().load("http://service-two.example/quiz/webservice/" + this.stickers.get(position).getFolder() + "/" + this.stickers.get(position).getFileName()).apply(new RequestOptions().apply(this.requestOptions).priority(Priority.HIGH)).into(stickerViewHolder.thumbnail);
        } else {
            Glide.with(this.context).load("http://service-two.example/quiz/webservice/" + this.stickers.get(position).getFolder() + "/" + this.stickers.get(position).getFileName()).apply(new RequestOptions().apply(this.requestOptions).priority(Priority.HIGH)).into(stickerViewHolder.thumbnail);
        }
        stickerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OnlineStickerAdapter.this.pictureDataFlag == 1 || OnlineStickerAdapter.this.pictureDataFlag == 5) {
                    Intent intent = new Intent(OnlineStickerAdapter.this.context, SingleDPActivity.class);
                    // The list goes as a Serializable extra, so OnlineSticker elements must be
                    // serializable for the start to succeed.
                    intent.putExtra("f", OnlineStickerAdapter.this.stickers);
                    intent.putExtra("selected", position);
                    intent.putExtra("pictureDataFlag", OnlineStickerAdapter.this.pictureDataFlag);
                    OnlineStickerAdapter.this.context.startActivity(intent);
                } else if (file.exists() && isInsideDirectory(file.getParentFile(), file)) {
                    // A saved file skips the network and reaches the listener by its absolute
                    // path.
                    OnlineStickerAdapter.this.listener.onImageSelected(file.getAbsolutePath());
                } else {
                    // The dialog below cannot be cancelled by back or by touching outside, so it
                    // stays until a download path dismisses it.
                    stickerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    ((Activity) OnlineStickerAdapter.this.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OnlineStickerAdapter.this.progressDialog.setMessage("Please Wait.....");
                            OnlineStickerAdapter.this.progressDialog.setCancelable(false);
                            OnlineStickerAdapter.this.progressDialog.setCanceledOnTouchOutside(false);
                            OnlineStickerAdapter.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            OnlineStickerAdapter.this.progressDialog.show();
                        }
                    });
                    OnlineStickerAdapter.this.fetchSticker("http://service-two.example/quiz/webservice/" + OnlineStickerAdapter.this.stickers.get(position).getFolder() + "/" + OnlineStickerAdapter.this.stickers.get(position).getFileName(), OnlineStickerAdapter.this.stickers.get(position).getFileName(), stickerViewHolder);
                }
            }
        });
    }

    /**
     * Resolves both paths with getCanonicalPath, which removes . and .. parts and follows symbolic
     * links. It then checks that the file's path starts with the folder's path plus a separator.
     * The separator stops a sibling such as /x/app2/a from matching the folder /x/app, and the
     * folder itself does not count as inside. An I/O error while resolving counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public StickerViewHolder createStickerViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent without attaching it keeps the layout params of
        // item_online_sticker's root.
        return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_online_sticker, viewGroup, false));
    }

    /**
     * Views of one strip cell. The CircleProgressBar takes both a percent and a text label.
     */
    class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView downloadIcon;
        CircleProgressBar progressBar;
        ImageView thumbnail;

        StickerViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.grid_item);
            this.downloadIcon = (ImageView) view.findViewById(R.id.imgDownload);
            this.progressBar = (CircleProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Raw AsyncTask whose overrides forward to typed helpers: doInBackground to download,
     * onPostExecute to onDownloadFinished and onProgressUpdate to onProgressChanged. download
     * posts its progress to the row itself through runOnUiThread.
     */
    class DownloadTask extends AsyncTask {
        DownloadTask() {
        }

        /**
         * Touches a view, so it must run on the UI thread. Background callers post it through
         * runOnUiThread.
         */
        private static void hideProgress(StickerViewHolder stickerViewHolder) {
            stickerViewHolder.progressBar.setVisibility(View.GONE);
        }

        /**
         * Runs on the UI thread after download returns, including the early return for a rejected
         * name, and closes the dialog if it is showing.
         */
        protected void onDownloadFinished(Void result) {
            super.onPostExecute(result);
            if (OnlineStickerAdapter.this.progressDialog.isShowing() && OnlineStickerAdapter.this.progressDialog != null) {
                OnlineStickerAdapter.this.progressDialog.dismiss();
            }
        }

        protected Void download(Object... params) {
            Response response = (Response) params[0];
            final String fileName = (String) params[1];
            final StickerViewHolder stickerViewHolder = (StickerViewHolder) params[2];
            byte[] buffer = new byte[4096];
            // OkHttp reports -1 when the server sends no length. The percent below then stays 0.
            long contentLength = ((ResponseBody) response.body()).contentLength();
            double downloaded = 0.0d;
            InputStream bufferedInputStream = new BufferedInputStream(((ResponseBody) response.body()).byteStream(), 8192);
            File filesDir = new File(OnlineStickerAdapter.this.context.getFilesDir() + "/" + OnlineStickerAdapter.this.context.getResources().getString(R.string.app_name));
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            final File file = new File(filesDir, fileName);
            // A name that resolves outside the folder, for example one with ../ parts, is never
            // written. Only the stream is closed and the row's bar hidden.
            if (!isInsideDirectory(filesDir, file)) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ((Activity) OnlineStickerAdapter.this.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadTask.hideProgress(stickerViewHolder);
                    }
                });
                return null;
            }
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            while (true) {
                try {
                    // read gives the number of bytes placed in the buffer, or -1 at the end of the
                    // stream. Holding it as a double makes the running total and the percent use
                    // floating point.
                    double read = bufferedInputStream.read(buffer);
                    if (read == -1.0d) {
                        break;
                    }
                    // Cancelling deletes the partly written file and leaves the loop. The streams
                    // are closed below, and the listener is skipped because the file no longer
                    // exists.
                    if (isCancelled()) {
                        if (file.exists()) {
                            file.delete();
                        }
                        break;
                    }
                    downloaded += read;
                    // sizes are kept in megabytes
                    OnlineStickerAdapter.this.totalSizeMb = (int) (contentLength / Math.pow(1024.0d, 2.0d));
                    final int percent = contentLength > 0 ? (int) ((100.0d * downloaded) / contentLength) : 0;
                    OnlineStickerAdapter.this.downloadedMb = downloaded / Math.pow(1024.0d, 2.0d);
                    OnlineStickerAdapter.this.totalSizeExactMb = contentLength / Math.pow(1024.0d, 2.0d);
                    ((Activity) OnlineStickerAdapter.this.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stickerViewHolder.progressBar.setProgress(percent);
                            stickerViewHolder.progressBar.setText(String.valueOf(percent));
                        }
                    });
                    // The chunk is written after the progress post, so the bar can run one chunk
                    // ahead of the bytes on disk.
                    fileOutputStream.write(buffer, 0, (int) read);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A cut-off download is not a picture: drop the part that came.
                    file.delete();
                    break;
                }
            }
            // Reached after the end of the stream, a cancel or a read or write error. The listener
            // gets the path only if the file was not deleted along the way.
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
                bufferedInputStream.close();
                ((Activity) OnlineStickerAdapter.this.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadTask.hideProgress(stickerViewHolder);
                    }
                });
                if (file.exists()) {
                    OnlineStickerAdapter.this.listener.onImageSelected(file.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onProgressChanged(Integer... values) {
            super.onProgressUpdate(values);
            publishProgress(new Integer[]{values[0]});
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return download(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDownloadFinished((Void) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onProgressChanged((Integer[]) values);
        }
    }
}
