package fenretec;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.milavia.app.wildanimalbackgroundchanger.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Binds each annotated view of the activity to its view in the inflated layout by id.
 */
public class OnlinePictureDataActivity_ViewBinding implements Unbinder {
    private OnlinePictureDataActivity target;

    public OnlinePictureDataActivity_ViewBinding(OnlinePictureDataActivity target, View source) {
        this.target = target;

        // Each lookup needs a view with this id and class in the layout; the quoted field name is
        // used in the error when the view is missing.
        target.catViewPager = b_2.a(source, R.id.catViewPager, "field 'catViewPager'", ViewPager.class);
        target.tabLayout = b_2.a(source, R.id.tabLayout, "field 'tabLayout'", SmartTabLayout.class);
        target.progress = b_2.a(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.noFrameAvailable = b_2.a(source, R.id.noFrameAvailable, "field 'noFrameAvailable'", ConstraintLayout.class);
        target.txtMsg = b_2.a(source, R.id.txtMsg, "field 'txtMsg'", TextView.class);
        target.imageView = b_2.a(source, R.id.imageView, "field 'imageView'", ImageView.class);
    }
}
