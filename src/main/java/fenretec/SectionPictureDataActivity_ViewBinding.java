/*
 * Binds the progress bar, placeholder image and list of a SectionPictureDataActivity from its
 * layout. ButterKnife.bind(this) in that activity finds this class by its name, and unbind clears
 * the three fields again.
 */
package fenretec;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.wildanimalbackgroundchanger.R;

public class SectionPictureDataActivity_ViewBinding implements Unbinder {
    private SectionPictureDataActivity target;

    public  SectionPictureDataActivity_ViewBinding( SectionPictureDataActivity target,
            View source) {
      this.target = target;

      target.progress = Utils.findRequiredViewAsType(source,
          R.id.progress, "field 'progress'", ProgressBar.class);
      target.imageView = Utils.findRequiredViewAsType(source,
          R.id.imageView, "field 'imageView'", ImageView.class);
      target.recycler_view = Utils.findRequiredViewAsType(source,
          R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
      SectionPictureDataActivity target = this.target;
      // Nulling target before clearing makes a second unbind throw instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.progress = null;
      target.imageView = null;
      target.recycler_view = null;
    }
  }
