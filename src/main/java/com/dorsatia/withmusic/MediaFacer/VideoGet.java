package com.dorsatia.withmusic.MediaFacer;

import android.content.Context;

/**
 * The video side of MediaFacer; the app reads no videos through it.
 */
public class VideoGet {

    public static VideoGet getInstance(Context context) {
        return new VideoGet();
    }
}
