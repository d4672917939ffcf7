/*
 * Binds a list of app entries to a RecyclerView. Each row shows the entry's name and an icon that
 * Glide loads from the entry's icon value. A tap sends a view intent for the entry's package to
 * the store app, and falls back to the store's web page when no app takes market links. After
 * either launch the tap is counted through SBApp.onItemOpened, which feeds the ad pace.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.milavia.app.wildanimalbackgroundchanger.model.AppItem;
import com.milavia.app.wildanimalbackgroundchanger.util.SBApp;

import java.util.ArrayList;

/**
 * The developer's apps, icon and name; a tap opens the app's store page.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {
    private final Context context;
    private final ArrayList<AppItem> apps;
    private final SBApp app;
    int type;

    public AppsAdapter(Context context, ArrayList<AppItem> apps, int type, SBApp app) {
        this.context = context;
        this.apps = apps;
        this.type = type;
        this.app = app;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // Final so the click listener captures the entry of this binding; a recycled holder gets a
        // new listener on its next bind, which replaces the old one.
        final AppItem item = apps.get(position);
        holder.name.setText(item.getName());
        Glide.with(context).load(item.getIcon()).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ActivityNotFoundException means no installed app handles market: links, so the
                // web address is opened instead and a browser can take it.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + item.getPackageName())));
                }
                // Counted once per tap, whichever of the two pages was opened.
                app.onItemOpened();
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Looks up the icon and name views once per inflated row, so binding doesn't search the view
     * tree again.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        AppViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgIcon);
            name = view.findViewById(R.id.txtName);
        }
    }
}
