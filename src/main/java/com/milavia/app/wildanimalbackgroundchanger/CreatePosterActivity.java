/*
 * Sizes the poster view from the first two numbers of the ratio extra so that it is as wide as the
 * screen allows, then sets the background colour and the picture.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the cropped picture ("profile") on the largest poster of the given ratio "w:h:cropWidth:cropHeight"
 * that fits the screen, over the "hex" colour when one is given.
 */
public class CreatePosterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_poster);
        // Only the first two parts are read here; a missing ratio extra, or one with fewer than
        // two parts, stops onCreate with an exception.
        String[] ratio = getIntent().getStringExtra("ratio").split(":");
        String hex = getIntent().getStringExtra("hex");
        View poster = findViewById(R.id.poster);
        int w = Integer.parseInt(ratio[0]);
        int h = Integer.parseInt(ratio[1]);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Cross-multiplies to compare the screen's width/height with w/h in integers. On a
        // 1920x1080 screen with ratio 1:1, 1920 is above 1080, so the width becomes 1080 and the
        // height becomes 1080; on a 1080x1920 screen with 4:5, 5400 is not above 7680, so the
        // width stays 1080 and the height is 1350.
        if (width * h > height * w) {
            width = height * w / h;
        }
        poster.getLayoutParams().width = width;
        poster.getLayoutParams().height = width * h / w;
        // An absent or empty hex keeps the layout's own background; otherwise Color.parseColor
        // needs a form such as #RRGGBB.
        if (hex != null && !hex.isEmpty()) {
            poster.setBackgroundColor(Color.parseColor(hex));
        }
        ((ImageView) findViewById(R.id.imgProfile)).setImageURI(Uri.parse(getIntent().getStringExtra("profile")));
    }
}
