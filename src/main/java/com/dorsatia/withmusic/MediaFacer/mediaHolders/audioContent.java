package com.dorsatia.withmusic.MediaFacer.mediaHolders;

/**
 * One song of the media store: its title, file path, length in milliseconds and content Uri.
 */
public class audioContent {
    private String name;
    private String filePath;
    private long duration;
    private String assetFileStringUri;

    public audioContent(String name, String filePath, long duration, String assetFileStringUri) {
        this.name = name;
        this.filePath = filePath;
        this.duration = duration;
        this.assetFileStringUri = assetFileStringUri;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDuration() {
        return duration;
    }

    public String getAssetFileStringUri() {
        return assetFileStringUri;
    }
}
