/*
 * Connects OnlinePictureDataActivity to its layout. The constructor looks up six views by id in
 * the given root and stores each, typed, into the matching activity field. unbind sets those
 * fields back to null. unbind works once, because it clears the target reference.
 */
package fenretec;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.wildanimalbackgroundchanger.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class OnlinePictureDataActivity_ViewBinding implements Unbinder {
    private OnlinePictureDataActivity target;

    public OnlinePictureDataActivity_ViewBinding(OnlinePictureDataActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the view is absent or is
        // not of the given type.
        target.catViewPager = Utils.findRequiredViewAsType(source, R.id.catViewPager, "field 'catViewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SmartTabLayout.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.noFrameAvailable = Utils.findRequiredViewAsType(source, R.id.noFrameAvailable, "field 'noFrameAvailable'", ConstraintLayout.class);
        target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txtMsg, "field 'txtMsg'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnlinePictureDataActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call reaches the check above.
        this.target = null;

        target.catViewPager = null;
        target.tabLayout = null;
        target.progress = null;
        target.noFrameAvailable = null;
        target.txtMsg = null;
        target.imageView = null;
    }
}
