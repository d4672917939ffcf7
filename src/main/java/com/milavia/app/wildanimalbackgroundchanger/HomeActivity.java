/*
 * Home screen of the app: onCreate makes the window fullscreen, binds the tile views, shows or
 * hides three frame tiles from AppSettings flags, wires the navigation drawer, then records an
 * analytics screen view, shows a prompt dialog and attaches a native ad container. Taps on the
 * tiles arrive at onclick, which opens a frame category with a frameType extra or another screen.
 * The back-eraser tile instead starts a gallery pick, whose result flows through onActivityResult
 * into the cropper and on to the eraser screen. handleCropResult turns a UCrop output into a ratio
 * string for CreatePosterActivity.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.NativeAdLayout;
import com.milavia.app.wildanimalbackgroundchanger.adlib.AdManager;
import com.milavia.app.wildanimalbackgroundchanger.util.ActivityHelper;
import com.milavia.app.wildanimalbackgroundchanger.util.AppSettings;
import com.milavia.app.wildanimalbackgroundchanger.util.SBApp;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.navigation.NavigationView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.yalantis.ucrop.UCrop;

import dialog.PromptDialog;

import eraserlib.EditEraserActivity;

import photoframelib.FrameCategoryActivity;

import fenretec.FenreTecActivity;
import fenretec.OnlinePictureDataActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    private static final String TAG = "HomeActivity";
    @BindView(R.id.mnPhotoFrame)
    ImageView mnPhotoFrame;
    @BindView(R.id.mnDualPhotoFrames)
    ImageView mnDualPhotoFrames;
    @BindView(R.id.mnPortraitPhotoFrame)
    ImageView mnPortraitPhotoFrame;

    ActivityHelper helper;
    SBApp app;
    AdManager adManager;

    /**
     * Shared by onclick and showPrivacyPolicy. Each of them assigns a fresh Intent before starting
     * it, so extras from an earlier tap never carry into a new screen.
     */
    Intent launchIntent;
    int selectedFrame = 0;
    Tracker tracker;
    /**
     * Video ID passed in the launching intent.
     */
    private String videoId;
    private String videoTitle;
    private String imageUrl;

    private NativeAdLayout adContainer;

    /**
     * cropWidth, cropHeight, resultUri and ratio are set together by handleCropResult and keep
     * their last values after the poster screen starts.
     */
    private int cropWidth;
    private int cropHeight;
    private Uri resultUri;
    private String ratio;

    /**
     * Euclid's algorithm recurses on (b, a % b) until b is 0. Example: gcd(1080, 1920) steps
     * through (1920,1080), (1080,840), (840,240), (240,120) and (120,0), and returns 120.
     */
    private static int gcd(int a, int b) {
        if (b == 0) return a;
        return gcd(b, a % b);
    }

    /**
     * onActivityResult matches request code 1 and hands the picked image to the cropper.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    /**
     * Extras that are absent come back as null. The method also resets the shared static
     * AppSettings.flag to "0" each time the home screen is created.
     */
    private void readIntentExtras() {
        videoId = getIntent().getStringExtra("VIDEO_ID");
        videoTitle = getIntent().getStringExtra("VIDEO_TITLE");
        imageUrl = getIntent().getStringExtra("IMG");
        AppSettings.flag = "0";

    }

    /**
     * Every branch falls through to closing the drawer. Returning true marks the tapped item as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        if (item.getItemId() == R.id.mnRateUs) {
            // The store app is tried first through the market: scheme. If no activity handles it,
            // the catch opens the same listing as a web page.
            Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
            }
        } else if (item.getItemId() == R.id.mnMoreApps) {
            startActivity(new Intent(this, MoreAppsActivity.class));
        } else if (item.getItemId() == R.id.mnPictures) {
            startActivity(new Intent(this, OnlinePictureDataActivity.class));
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Wrapping the base context lets Calligraphy apply its fonts to the views this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Depends on app, which onCreate assigns. The screen name is the app name plus the version
     * name and code, for example "Name 1.4(12)". If the package lookup fails, nothing is sent and
     * the error is only printed.
     */
    public void initAnalytics() {
        tracker = app.getTracker();

        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            tracker.setScreenName(getResources().getString(R.string.app_name) + " " + info.versionName + "(" + info.versionCode + ")");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Called from every onCreate, so it runs again whenever the activity is recreated.
     */
    public void showInfoDialog() {
        new PromptDialog.Builder(this)
                .setCount(7)
                .setListener(new PromptDialog.Builder.Listener() {
                    @Override
                    public void onSubmit(String review) {
                    }
                }).build().show();

    }

    /**
     * Drives the image chain: code 1 (gallery) starts the cropper, the cropper's code opens
     * EditEraserActivity, UCrop.REQUEST_CROP goes to handleCropResult, and 112 closes this
     * screen. Results other than RESULT_OK are dropped, so a cancel just returns here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // data.getData() is the content URI of the picked image. The cropper reports
                    // back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(data.getData())
                            .start(this);
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK) {
                        Uri imagePath = result.getUri();
                        // The cropped file's URI travels as the intent's data, not as an extra.
                        Intent i = new Intent(HomeActivity.this, EditEraserActivity.class);
                        i.setData(imagePath);
                        startActivity(i);
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        result.getError();
                    }
                    break;
                case 111:
                    break;
                case UCrop.REQUEST_CROP:
                    UCrop.getOutput(data);
                    handleCropResult(data);
                    break;
                case 112: {
                    finish();
                    break;
                }

                default:
                    break;
            }
        }
    }


    /**
     * Opens the poster screen only when UCrop returned an output URI; otherwise it shows a toast.
     * Any exception thrown while starting it is printed and swallowed.
     */
    private void handleCropResult(@NonNull Intent result) {
        resultUri = UCrop.getOutput(result);
        cropWidth = UCrop.getOutputImageWidth(result);
        cropHeight = UCrop.getOutputImageHeight(result);

        // Dividing both sides by their gcd gives the aspect ratio. Example: 1080x1920 has gcd 120,
        // which gives 9 and 16 and the ratio "9:16:1080:1920".
        int gcd = gcd(cropWidth, cropHeight);
        int height = cropHeight / gcd;
        int width = cropWidth / gcd;

        ratio = width + ":" + height + ":" + cropWidth + ":" + cropHeight;
        Log.e("Ratio", "===" + ratio);

        try {
            if (resultUri != null) {
                Intent posterIntent = new Intent(HomeActivity.this, CreatePosterActivity.class);
                posterIntent.putExtra("ratio", ratio);
                posterIntent.putExtra("loadUserFrame", true);
                posterIntent.putExtra("profile", "" + resultUri.toString());
                posterIntent.putExtra("hex", "");
                startActivity(posterIntent);
            } else {
                Toast.makeText(HomeActivity.this, "Image Not Retrived", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Back closes an open drawer first. Only when the drawer is already closed does it leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        helper = new ActivityHelper(this);
        app = (SBApp) getApplication();
        setContentView(R.layout.activity_home);
        // Binding needs the content view inflated first. It fills the three tile fields and wires
        // every click handler.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name_title));
        setSupportActionBar(toolbar);

        // A tile is shown only when its flag is exactly 1. Any other value removes it from the
        // layout with GONE.
        if (AppSettings.photoFrameEnabled == 1) {
            mnPhotoFrame.setVisibility(View.VISIBLE);
        } else {
            mnPhotoFrame.setVisibility(View.GONE);
        }

        if (AppSettings.dualPhotoFrameEnabled == 1) {
            mnDualPhotoFrames.setVisibility(View.VISIBLE);
        } else {
            mnDualPhotoFrames.setVisibility(View.GONE);
        }

        if (AppSettings.portraitPhotoFrameEnabled == 1) {
            mnPortraitPhotoFrame.setVisibility(View.VISIBLE);
        } else {
            mnPortraitPhotoFrame.setVisibility(View.GONE);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match whether the drawer is currently open or
        // closed.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        readIntentExtras();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // initAnalytics reads app, so it must run after the assignment above.
        initAnalytics();
        showInfoDialog();
        adContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        adManager = new AdManager(this, adContainer);

    }

    /**
     * Every tile listed in the annotation lands here. The four frame tiles open
     * FrameCategoryActivity with frameType 2 for square, 0 for photo, 3 for dual and 1 for
     * portrait.
     */
    @OnClick({R.id.mnPhotoFrame, R.id.mnDualPhotoFrames, R.id.mnPortraitPhotoFrame, R.id.mnBackEraser, R.id.mnSqurePhotoFrames, R.id.mnSavedShayari, R.id.mnFenreTec})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.mnSqurePhotoFrames:
                launchIntent = new Intent(this, FrameCategoryActivity.class);
                launchIntent.putExtra("frameType", 2);
                break;
            case R.id.mnPhotoFrame:
                launchIntent = new Intent(this, FrameCategoryActivity.class);
                launchIntent.putExtra("frameType", 0);
                break;
            case R.id.mnDualPhotoFrames:
                launchIntent = new Intent(this, FrameCategoryActivity.class);
                launchIntent.putExtra("frameType", 3);
                break;
            case R.id.mnPortraitPhotoFrame:
                launchIntent = new Intent(this, FrameCategoryActivity.class);
                launchIntent.putExtra("frameType", 1);
                break;

            case R.id.mnSavedShayari:
                launchIntent = new Intent(this, SavedAndLikedVideoActivity.class);
                break;
            case R.id.mnFenreTec:
                launchIntent = new Intent(this, FenreTecActivity.class);
                break;
            // The eraser flow continues in onActivityResult, so this case returns before
            // startActivity and app.onScreenOpened. The default case also returns, so an old
            // launchIntent is never started again.
            case R.id.mnBackEraser:
                pickImageFromGallery();
            return;
            default:
                return;
        }
        startActivity(launchIntent);

        // Reached only after one of the screens above has been started.
        app.onScreenOpened();


    }

    /**
     * Overwrites the shared launchIntent field. Unlike onclick, it does not call
     * app.onScreenOpened.
     */
    @OnClick(R.id.txtPrivacyPolicy)
    public void showPrivacyPolicy() {
        launchIntent = new Intent(this, PrivacyPolicy.class);
        startActivity(launchIntent);
    }

    @OnClick(R.id.txtWatchVideo)
    public void showVideo() {
        // The app-scheme intent is tried first. If no activity can handle it, the browser intent
        // opens the same video on the web.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("vnd.youtube:8sc-6YU_TZ8"));
        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=8sc-6YU_TZ8"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            startActivity(intentBrowser);
        }
    }
}
