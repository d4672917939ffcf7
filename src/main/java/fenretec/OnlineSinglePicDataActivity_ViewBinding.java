/*
 * Connects OnlineSinglePicDataActivity to its layout. The constructor looks up five views by id in
 * the given root and stores each, typed, into the matching activity field. unbind sets those
 * fields back to null. unbind can run only once, because it clears its target reference.
 */
package fenretec;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.wildanimalbackgroundchanger.R;

public class OnlineSinglePicDataActivity_ViewBinding implements Unbinder {
    private OnlineSinglePicDataActivity target;

    public OnlineSinglePicDataActivity_ViewBinding(OnlineSinglePicDataActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the view is missing or
        // has another type.
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txtMsg, "field 'txtMsg'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.noFrameAvailable = Utils.findRequiredViewAsType(source, R.id.noFrameAvailable, "field 'noFrameAvailable'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnlineSinglePicDataActivity target = this.target;
        // A repeated unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a later unbind call fails the check above.
        this.target = null;

        target.recycler_view = null;
        target.progress = null;
        target.txtMsg = null;
        target.imageView = null;
        target.noFrameAvailable = null;
    }
}
