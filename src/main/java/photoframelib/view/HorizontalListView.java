/*
 * Builds every adapter view at once, without recycling, into a LinearLayout inside the scroll
 * view. Each item's click handler forwards its fixed position to whichever listener is set.
 */
package photoframelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Shows every item of an adapter in one scrolling row and reports taps by position.
 */
public class HorizontalListView extends HorizontalScrollView {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final LinearLayout row;
    private OnItemClickListener listener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Clearing first makes a new adapter replace the items rather than append to them.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of i gives each click lambda its own position.
            final int position = i;
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(v -> {
                // The listener is read at tap time, so it may be set after the adapter.
                if (listener != null) listener.onItemClick(position);
            });
            row.addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
