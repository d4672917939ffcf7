package fenretec;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.milavia.app.wildanimalbackgroundchanger.R;

/**
 * Binds each annotated view of the activity to its view in the inflated layout by id.
 */
public class OnlineSinglePicDataActivity_ViewBinding implements Unbinder {
    private OnlineSinglePicDataActivity target;

    public OnlineSinglePicDataActivity_ViewBinding(OnlineSinglePicDataActivity target, View source) {
        this.target = target;

        // Each lookup needs a view with this id and class; the quoted field name names the field
        // in the error when the view is missing.
        target.recycler_view = b_2.a(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.progress = b_2.a(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.txtMsg = b_2.a(source, R.id.txtMsg, "field 'txtMsg'", TextView.class);
        target.imageView = b_2.a(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.noFrameAvailable = b_2.a(source, R.id.noFrameAvailable, "field 'noFrameAvailable'", ConstraintLayout.class);
    }
}
