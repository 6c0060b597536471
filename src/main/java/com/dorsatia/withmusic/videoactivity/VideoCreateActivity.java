package com.dorsatia.withmusic.videoactivity;

import androidx.appcompat.app.AppCompatActivity;

// Skeleton until the create screen is written.
public class VideoCreateActivity extends AppCompatActivity {
}
