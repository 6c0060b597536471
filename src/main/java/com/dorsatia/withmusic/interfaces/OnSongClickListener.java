/*
 * Callback that takes an image URL string and a long id.
 */
package com.dorsatia.withmusic.interfaces;

public interface OnSongClickListener {
    void loaduri(String imgurl, long id);
}
