package com.dorsatia.withmusic.model;

import android.net.Uri;

/**
 * One image row of the media store: its id, name, content Uri and bucket.
 */
public class Image {
    private long id;
    private String name;
    private Uri uri;
    private String bucketName;

    public Image(long id, String name, Uri uri, String bucketName) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.bucketName = bucketName;
    }

    public long getId() {
        return id;
    }

    public Uri getUri() {
        return uri;
    }

    public String getBucketName() {
        return bucketName;
    }
}
