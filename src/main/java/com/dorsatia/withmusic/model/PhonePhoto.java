package com.dorsatia.withmusic.model;

/**
 * A photo of an album, with its content Uri as a string.
 */
public class PhonePhoto {
    private String albumName;
    private int id;
    private String photoUri;

    public PhonePhoto(String albumName, int id, String photoUri) {
        this.albumName = albumName;
        this.id = id;
        this.photoUri = photoUri;
    }

    public String getPhotoUri() {
        return photoUri;
    }
}
