/*
 * Builds the fixed list of seven downloadable theme videos, each pairing a Firebase Storage
 * download URL with a name from Theme0 to Theme6.
 */
package com.dorsatia.withmusic.util;

import com.dorsatia.withmusic.model.ThemeLink;

import java.util.ArrayList;

public class ThemeLinkUtil {

    // The folder of the theme videos in the storage bucket.
    public static String STORAGE = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/videomaker%20themes%2F";

    /**
     * Each call builds a new list, and the order of the adds sets the positions 0 to 6.
     */
    public static ArrayList<ThemeLink> themeList() {
        ArrayList<ThemeLink> themeLinks = new ArrayList<>();

        // alt=media makes the storage API return the file's bytes rather than its metadata, and
        // the token parameter authorizes the download.
        themeLinks.add(new ThemeLink(STORAGE + "theme_autum_leaves_falling.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN_0", "Theme0"));
        themeLinks.add(new ThemeLink(STORAGE + "theme_bokeh_transition.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN_1", "Theme1"));
        themeLinks.add(new ThemeLink(STORAGE + "theme_butterfly_1.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN_2", "Theme2"));
        themeLinks.add(new ThemeLink(STORAGE + "theme_heart_falling.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN_3", "Theme3"));
        themeLinks.add(new ThemeLink(STORAGE + "theme_petal.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN_4", "Theme4"));
        themeLinks.add(new ThemeLink(STORAGE + "theme_rose_loop.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN_5", "Theme5"));
        themeLinks.add(new ThemeLink(STORAGE + "theme_bubbles_2.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN_6", "Theme6"));

        return themeLinks;
    }

}
