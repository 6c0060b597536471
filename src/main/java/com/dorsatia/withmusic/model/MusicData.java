package com.dorsatia.withmusic.model;

/**
 * The picked song: its file or content Uri and its length in milliseconds.
 */
public class MusicData {
    public String track_data;
    public long track_duration;
}
