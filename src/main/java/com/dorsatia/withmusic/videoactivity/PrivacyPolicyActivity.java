package com.dorsatia.withmusic.videoactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorsatia.withmusic.R;

/**
 * Shows the privacy policy text shipped with the app.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
