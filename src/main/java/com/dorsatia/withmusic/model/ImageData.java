/*
 * Holds a single image Uri, readable and writable through the public field or its accessors.
 */
package com.dorsatia.withmusic.model;

import android.net.Uri;

public class ImageData {
    public Uri imagePath;

    public Uri getImagePath() {
        return imagePath;
    }

    public void setImagePath(Uri imagePath) {
        this.imagePath = imagePath;
    }
}
