/*
 * Binds MoreAppsActivity's progress field to the required ProgressBar with id progress. unbind
 * clears that field and throws if it is called a second time.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MoreAppsActivity_ViewBinding implements Unbinder {
  private MoreAppsActivity target;

  @UiThread
  public MoreAppsActivity_ViewBinding(MoreAppsActivity target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreAppsActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
  }
}
