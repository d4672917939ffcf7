package com.milavia.app.wildanimalbackgroundchanger;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the cropped picture ("profile") on a poster of the given ratio "w:h:cropWidth:cropHeight",
 * over the "hex" colour when one is given.
 */
public class CreatePosterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_poster);
        String[] ratio = getIntent().getStringExtra("ratio").split(":");
        String hex = getIntent().getStringExtra("hex");
        View poster = findViewById(R.id.poster);
        int width = getResources().getDisplayMetrics().widthPixels;
        poster.getLayoutParams().width = width;
        poster.getLayoutParams().height = width * Integer.parseInt(ratio[1]) / Integer.parseInt(ratio[0]);
        if (hex != null && !hex.isEmpty()) {
            poster.setBackgroundColor(Color.parseColor(hex));
        }
        ((ImageView) findViewById(R.id.imgProfile)).setImageURI(Uri.parse(getIntent().getStringExtra("profile")));
    }
}
