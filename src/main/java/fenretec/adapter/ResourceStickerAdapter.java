/*
 * Feeds a list or grid view with images given as drawable resource ids. getView reuses the
 * recycled cell or inflates ms_sticker_item, then has Glide load the id at that position into the
 * cell's img_editing view. Each item is the Integer id itself, and each item's id is its position.
 */
package fenretec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.milavia.app.wildanimalbackgroundchanger.R;

import java.util.ArrayList;

public class ResourceStickerAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater = null;
    ArrayList<Integer> resources;
    /**
     * Overwritten by every getView call, so it only refers to the cell bound last.
     */
    ImageView imageView;

    public ResourceStickerAdapter(Context context, ArrayList<Integer> resources) {
        this.context = context;
        this.resources = resources;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.resources.size();
    }

    @Override
    public Object getItem(int i) {
        return this.resources.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Only a null view is inflated, with no parent; a recycled cell is reused as it is.
            view = this.inflater.inflate(R.layout.ms_sticker_item, null);
        }
        this.imageView = (ImageView) view.findViewById(R.id.img_editing);
        Glide.with(this.context).load(this.resources.get(i)).into(this.imageView);
        System.gc();
        return view;
    }
}
