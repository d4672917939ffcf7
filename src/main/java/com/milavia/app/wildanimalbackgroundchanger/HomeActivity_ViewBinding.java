/*
 * Binds HomeActivity to its layout. The constructor looks up each required view by id, stores the
 * three frame tiles in the activity's fields and attaches a debouncing click listener to nine
 * views. Seven of those listeners route to onclick, one to showPrivacyPolicy and one to showVideo.
 * Each view is also kept in a private field so that unbind can detach its listener. unbind clears
 * the activity's fields and the stored views, and calling it a second time throws.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and checks it to detect a repeat call.
   */
  private HomeActivity target;

  /**
   * Each of these view fields exists only so that unbind can remove that view's click listener.
   */
  private View viewPhotoFrame;

  private View viewDualPhotoFrames;

  private View viewPortraitPhotoFrame;

  private View viewPrivacyPolicy;

  private View viewWatchVideo;

  private View viewBackEraser;

  private View viewSquarePhotoFrames;

  private View viewSavedShayari;

  private View viewFenreTec;

  /**
   * findRequiredView throws if the id is missing from source, and the description string names the
   * field or method in that error. castView fails if the found view is not an ImageView.
   */
  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mnPhotoFrame, "field 'mnPhotoFrame' and method 'onclick'");
    target.mnPhotoFrame = Utils.castView(view, R.id.mnPhotoFrame, "field 'mnPhotoFrame'", ImageView.class);
    viewPhotoFrame = view;
    // The debouncing listener filters rapid repeat taps, then forwards the clicked view; onclick
    // switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mnDualPhotoFrames, "field 'mnDualPhotoFrames' and method 'onclick'");
    target.mnDualPhotoFrames = Utils.castView(view, R.id.mnDualPhotoFrames, "field 'mnDualPhotoFrames'", ImageView.class);
    viewDualPhotoFrames = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mnPortraitPhotoFrame, "field 'mnPortraitPhotoFrame' and method 'onclick'");
    target.mnPortraitPhotoFrame = Utils.castView(view, R.id.mnPortraitPhotoFrame, "field 'mnPortraitPhotoFrame'", ImageView.class);
    viewPortraitPhotoFrame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    // The privacy and video views are bound for clicks only, because the activity has no fields
    // for them.
    view = Utils.findRequiredView(source, R.id.txtPrivacyPolicy, "method 'showPrivacyPolicy'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtWatchVideo, "method 'showVideo'");
    viewWatchVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showVideo();
      }
    });
    // These last four tiles share onclick but are not stored in activity fields.
    view = Utils.findRequiredView(source, R.id.mnBackEraser, "method 'onclick'");
    viewBackEraser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mnSqurePhotoFrames, "method 'onclick'");
    viewSquarePhotoFrames = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mnSavedShayari, "method 'onclick'");
    viewSavedShayari = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mnFenreTec, "method 'onclick'");
    viewFenreTec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
  }

  /**
   * Must be called at most once.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from holding the views after unbinding.
    target.mnPhotoFrame = null;
    target.mnDualPhotoFrames = null;
    target.mnPortraitPhotoFrame = null;

    // Removing the listeners drops the anonymous classes' references to target.
    viewPhotoFrame.setOnClickListener(null);
    viewPhotoFrame = null;
    viewDualPhotoFrames.setOnClickListener(null);
    viewDualPhotoFrames = null;
    viewPortraitPhotoFrame.setOnClickListener(null);
    viewPortraitPhotoFrame = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewWatchVideo.setOnClickListener(null);
    viewWatchVideo = null;
    viewBackEraser.setOnClickListener(null);
    viewBackEraser = null;
    viewSquarePhotoFrames.setOnClickListener(null);
    viewSquarePhotoFrames = null;
    viewSavedShayari.setOnClickListener(null);
    viewSavedShayari = null;
    viewFenreTec.setOnClickListener(null);
    viewFenreTec = null;
  }
}
