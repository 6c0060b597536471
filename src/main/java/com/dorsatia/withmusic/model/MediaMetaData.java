package com.dorsatia.withmusic.model;

/**
 * An online song: its download URL and its title, which also names the downloaded file.
 */
public class MediaMetaData {
    private String mediaUrl;
    private String mediaTitle;

    public MediaMetaData(String mediaUrl, String mediaTitle) {
        this.mediaUrl = mediaUrl;
        this.mediaTitle = mediaTitle;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }
}
