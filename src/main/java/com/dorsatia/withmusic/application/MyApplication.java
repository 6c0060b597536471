/*
 * The application singleton holds state shared by the screens and the render service. onCreate
 * stores the instance and initialises FileUtil, so getInstance returns null only before that. The
 * theme name is persisted in the "theme" preferences, while selectedTheme, the images, the frame
 * paths and the music live only in memory. The Volley queue is created on the first request.
 */
package com.dorsatia.withmusic.application;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorsatia.withmusic.interfaces.OnProgressReceiver;
import com.dorsatia.withmusic.model.ImageData;
import com.dorsatia.withmusic.model.MusicData;
import com.dorsatia.withmusic.themes.THEMESS;
import com.dorsatia.withmusic.util.FileUtil;

import java.util.ArrayList;

/**
 * Holds the state shared by the screens and the render service: the selected images, the rendered
 * frame paths, the chosen theme and music, and the Volley queue.
 */
public class MyApplication extends Application {
    /**
     * volatile so a write on one thread is seen at once by readers on others.
     */
    public static volatile boolean isBreak = false;
    // 0 renders the theme with masks, 1 with whole 3d frames (THEMESS.getValue()).
    public static int SETCURRENTEFFECTVALUE = THEMESS.Shine.getValue();
    private static MyApplication instance;

    /**
     * final, so getSelectedImages always hands out this same list, and changes made through it are
     * seen by every holder.
     */
    private final ArrayList<ImageData> selectedImages = new ArrayList<>();
    public ArrayList<String> videoImages = new ArrayList<>();
    // Integer.MAX_VALUE means no restart is pending.
    public int min_pos = Integer.MAX_VALUE;
    /**
     * volatile for the same cross-thread visibility as isBreak.
     */
    public volatile boolean isEditModeEnable = false;
    public THEMESS selectedTheme = THEMESS.Shine;
    private OnProgressReceiver onProgressReceiver;
    private MusicData musicData;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before FileUtil.init runs.
        instance = this;
        FileUtil.init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImage(ImageData imageData) {
        selectedImages.add(imageData);
    }

    public void removeSelectedImage(int index) {
        // ArrayList.remove(int) shifts the later images down one index.
        selectedImages.remove(index);
    }

    public void ReplaceSelectedImage(ImageData imageData, int position) {
        // Replaces in place; position must be below the list's size.
        selectedImages.set(position, imageData);
    }

    public void clearAllSelection() {
        selectedImages.clear();
    }

    public void initArray() {
        // Makes a new list rather than clearing, so a list handed out earlier keeps its paths.
        videoImages = new ArrayList<>();
    }

    public String getCurrentTheme() {
        // Falls back to the Shine name when nothing is stored.
        return getSharedPreferences("theme", MODE_PRIVATE).getString("current_theme", THEMESS.Shine.toString());
    }

    public void setCurrentTheme(String currentTheme) {
        getSharedPreferences("theme", MODE_PRIVATE).edit().putString("current_theme", currentTheme).apply();
    }

    public OnProgressReceiver getOnProgressReceiver() {
        return onProgressReceiver;
    }

    public void setOnProgressReceiver(OnProgressReceiver onProgressReceiver) {
        this.onProgressReceiver = onProgressReceiver;
    }

    public MusicData getMusicData() {
        return musicData;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The queue is built lazily, once, on the first request.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }
}
