/*
 * Lists local media file paths as thumbnails, with a play marker on non-image files, and opens
 * OfflineVideoPlayActivity for the tapped item. Each bind loads the thumbnail with Glide, colours
 * the divider by row parity, and sets a click listener that passes the player the full path list,
 * the tapped index and the source type. The Context must be an Activity, because the click handler
 * casts it in order to start the player for a result.
 */
package com.milavia.app.wildanimalbackgroundchanger.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.milavia.app.wildanimalbackgroundchanger.OfflineVideoPlayActivity;
import com.milavia.app.wildanimalbackgroundchanger.R;
import com.milavia.app.wildanimalbackgroundchanger.util.SBApp;

import org.apache.commons.io.FilenameUtils;

import java.util.ArrayList;

public class OfflineVideoAdapter extends RecyclerView.Adapter {
    /**
     * File paths. Their extensions decide the icon, the Glide load and which extra carries the
     * path.
     */
    ArrayList<String> items;
    /**
     * Passed on unchanged as the isFromWastatus extra.
     */
    int sourceType;
    SBApp app;
    private final Context context;

    public OfflineVideoAdapter(Context context, ArrayList<String> items, SBApp app, int type) {
        this.context = context;
        this.items = items;
        this.app = app;
        this.sourceType = type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final View divider;
        private final TextView titleView;
        private final ImageView playIcon;

        VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgThumbnail);
            divider = itemView.findViewById(R.id.devider);
            playIcon = itemView.findViewById(R.id.playIcon);
            titleView = itemView.findViewById(R.id.txtTitle);
        }
    }

    private void bindThumbnail(VideoViewHolder holder, int position) {
        // Even rows get a yellow divider and odd rows a purple one.
        if (position % 2 == 0) {
            holder.divider.setBackgroundColor(context.getResources()
                    .getColor(R.color.colorYellow));
        } else {
            holder.divider.setBackgroundColor(context.getResources()
                    .getColor(R.color.colorPurple));
        }

        String ext = FilenameUtils.getExtension(items.get(position));
        // Only jpg, png and gif, in any letter case, count as images. Any other extension, or
        // none, shows the play icon.
        if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("gif")) {
            holder.playIcon.setVisibility(View.GONE);
        } else {
            holder.playIcon.setVisibility(View.VISIBLE);
        }

        // Shared base options; each load copies them into a new RequestOptions with high priority.
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // GIFs load through asGif so the thumbnail animates; all other files use Glide's default
        // load.
        if (ext.equalsIgnoreCase("gif")) {
            Glide.with(context).asGif()
                    .load(items.get(position))
                    .apply(new RequestOptions().apply(requestOptions).priority(Priority.HIGH))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.thumbnail);
        } else {
            Glide.with(context)
                    .load(items.get(position))
                    .apply(new RequestOptions().apply(requestOptions).priority(Priority.HIGH))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.thumbnail);
        }

        // The title shows the whole path string, not just the file name.
        holder.titleView.setText(items.get(position));
    }

    public void bindItem(final VideoViewHolder holder, final int position) {
        bindThumbnail(holder, position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only jpg goes out as imagePath; png, gif and all other files go as
                    // videoPath. The result returns to the Activity under request code 109.
                    if (FilenameUtils.getExtension(items.get(position)).equalsIgnoreCase("jpg")) {
                        ((Activity) context).startActivityForResult(new Intent(context, OfflineVideoPlayActivity.class)
                                .putExtra("isFromWastatus", sourceType)
                                .putExtra("id", position)
                                .putStringArrayListExtra("items", items)
                                .putExtra("imagePath", items.get(position)), 109);
                    } else {
                        ((Activity) context).startActivityForResult(new Intent(context, OfflineVideoPlayActivity.class)
                                .putExtra("isFromWastatus", sourceType)
                                .putExtra("id", position)
                                .putStringArrayListExtra("items", items)
                                .putExtra("videoPath", items.get(position)), 109);
                    }
                    // Reached only if startActivityForResult did not throw.
                    app.onItemOpened();
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Types 6 and 0 inflate the same layout. getItemViewType is not overridden, so RecyclerView's
     * default type 0 is what arrives; any other type returns null.
     */
    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 6:
                return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.offline_video_adapter, parent, false));
            case 0:
                return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.offline_video_adapter, parent, false));

        }
        return null;
    }
}
