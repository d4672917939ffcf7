/*
 * Shows the activity_privacy_policy layout and writes the toolbar title; everything else on the
 * screen comes from that layout.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's privacy policy.
 */
public class PrivacyPolicy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Privacy Policy");
    }
}
