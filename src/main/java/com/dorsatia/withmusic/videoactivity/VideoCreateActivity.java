/*
 * A screen that previews and exports a slideshow video. Choosing a theme clears the shared frame
 * list application.videoImages and starts CreateImageService with the theme name. A main-thread
 * Runnable shows the image files listed there, looping while the screen is resumed. The activity
 * registers itself on MyApplication as the progress receiver for rendering and export. The done
 * button starts CreateVideoService with the chosen motion path, and a loading layout stays up
 * until onProgressFinish opens the saved-video gallery.
 */
package com.dorsatia.withmusic.videoactivity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.adapter.VideoAnimationAdapter;
import com.dorsatia.withmusic.adapter.VideoMotionAdapter;
import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.interfaces.OnProgressReceiver;
import com.dorsatia.withmusic.model.ThemeLink;
import com.dorsatia.withmusic.service.CreateImageService;
import com.dorsatia.withmusic.service.CreateVideoService;
import com.dorsatia.withmusic.themes.THEMESS;
import com.dorsatia.withmusic.util.ThemeLinkUtil;

import java.util.ArrayList;
import java.util.Arrays;

import image.savedgallery.ui.GalleryActivity;

/**
 * The create screen: plays the rendered frames, picks the theme, the motion overlay and the music,
 * and exports the video.
 */
public class VideoCreateActivity extends AppCompatActivity implements OnProgressReceiver,
        VideoAnimationAdapter.OnSelectAnimationClick, VideoMotionAdapter.OnSelectMotionClick {
    /**
     * Request codes that tell onActivityResult which picker returned; only REQUEST_IMAGES leads to
     * work there.
     */
    private static final int REQUEST_MUSIC = 101;
    private static final int REQUEST_IMAGES = 102;
    private MyApplication application;
    private ImageView imagePreview;
    private TextView progressText;
    private View loadingLayout;
    private TextView loaderText;
    /**
     * Path from the motion picker, handed to the export unchanged; it stays null until a motion is
     * chosen.
     */
    private String motionPath;
    /**
     * Index of the next preview frame. It is taken modulo the list size before each use, so a list
     * that shrank cannot be indexed past its end.
     */
    private int frame;
    /**
     * Main-looper handler, so frame decoding and view updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Shows the next rendered frame, 30 a second, from the start again after the last one.
    private final Runnable playFrames = new Runnable() {
        @Override
        public void run() {
            ArrayList<String> images = application.videoImages;
            if (!images.isEmpty()) {
                // With 90 frames, index 90 wraps to 0, so playback loops from the start.
                frame = frame % images.size();
                // Each tick decodes a frame from disk on the main thread. decodeFile returns null
                // for an unreadable file, which clears the image.
                imagePreview.setImageBitmap(BitmapFactory.decodeFile(images.get(frame++)));
            }
            // Reposts every 33 ms (1000 / 30 in integer math), even while the list is empty, so
            // playback starts as soon as paths appear.
            handler.postDelayed(this, 1000 / 30);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_edit_video);
        // Pads the root view by the system bar insets, since edge-to-edge drawing lets content sit
        // under the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        application = MyApplication.getInstance();
        // MyApplication holds a single progress receiver, so this screen takes it over; onDestroy
        // releases it only if this screen is still the owner.
        application.setOnProgressReceiver(this);
        imagePreview = findViewById(R.id.imagePreview);
        progressText = findViewById(R.id.progress_percentage);
        loadingLayout = findViewById(R.id.linearLoading);
        loaderText = findViewById(R.id.loadertext);

        RecyclerView rvAnimation = findViewById(R.id.rvAnimation);
        rvAnimation.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // One item per THEMESS constant, in declaration order.
        VideoAnimationAdapter animationAdapter = new VideoAnimationAdapter(this, new ArrayList<>(Arrays.asList(THEMESS.values())));
        animationAdapter.setOnSelectAnimationClick(this);
        rvAnimation.setAdapter(animationAdapter);

        RecyclerView rvMotion = findViewById(R.id.rvMotion);
        rvMotion.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        VideoMotionAdapter motionAdapter = new VideoMotionAdapter(this, ThemeLinkUtil.themeList());
        motionAdapter.setOnSelectMotionClick(this);
        rvMotion.setAdapter(motionAdapter);

        // Both photo pickers return under REQUEST_IMAGES with the preview flag, so a change
        // re-renders the frames in onActivityResult.
        findViewById(R.id.add_pic).setOnClickListener(v -> startActivityForResult(new Intent(this, ImagesSelectionActivity.class)
                .putExtra(ImagesSelectionActivity.EXTRA_FROM_PREVIEW, true), REQUEST_IMAGES));
        findViewById(R.id.edit_pic).setOnClickListener(v -> startActivityForResult(new Intent(this, SwapImageActivity.class)
                .putExtra(ImagesSelectionActivity.EXTRA_FROM_PREVIEW, true), REQUEST_IMAGES));
        findViewById(R.id.ibAddMusic).setOnClickListener(v -> startActivityForResult(new Intent(this, AllMusicsActivity.class), REQUEST_MUSIC));
        findViewById(R.id.done_btn).setOnClickListener(v -> {
            // The loader reads 0 % until onVideoProgressFrameUpdate reports progress.
            loaderText.setText(getString(R.string.progress_dialog_saving, 0));
            loadingLayout.setVisibility(View.VISIBLE);
            startService(new Intent(this, CreateVideoService.class).putExtra(CreateVideoService.EXTRA_MOTION_PATH, motionPath));
        });

        // valueOf throws when the stored name matches no THEMESS constant. Calling the click
        // handler renders frames for the saved theme as soon as the screen opens.
        THEMESS theme = THEMESS.valueOf(application.getCurrentTheme());
        OnSelectAnimationClick(theme, theme.getValue());
    }

    @Override
    public void OnSelectAnimationClick(THEMESS theme, int value) {
        application.selectedTheme = theme;
        // The theme is kept both as an object and by name; onCreate reads the name back.
        application.setCurrentTheme(theme.toString());
        MyApplication.SETCURRENTEFFECTVALUE = value;
        MyApplication.isBreak = false;
        // Until the new frames are rendered, an export waits.
        CreateImageService.isImageComplate = false;
        // Clearing the list at once stops the preview from showing frames of the previous theme.
        application.videoImages.clear();
        startService(new Intent(this, CreateImageService.class).putExtra(CreateImageService.EXTRA_SELECTED_THEME, theme.toString()));
    }

    @Override
    public void OnSelectMotionClick(String path, int position, ThemeLink themelink) {
        // Only the path is kept; position and themelink are not used here.
        motionPath = path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The music pick is kept on MyApplication; changed photos are rendered again.
        if (requestCode == REQUEST_IMAGES && resultCode == RESULT_OK) {
            // Re-renders with the current theme and its own value so that the new photos appear.
            OnSelectAnimationClick(application.selectedTheme, application.selectedTheme.getValue());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback runs only between onResume and onPause, so at most one copy of the Runnable is
        // queued.
        handler.post(playFrames);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(playFrames);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (application.getOnProgressReceiver() == this) {
            application.setOnProgressReceiver(null);
        }
    }

    @Override
    public void onImageProgressFrameUpdate(float progress) {
        // Progress arrives as a float percentage; the cast truncates it, so 99.9 shows as 99.
        progressText.setText(getString(R.string.progress_dialog_loading, (int) progress));
    }

    @Override
    public void onVideoProgressFrameUpdate(float progress) {
        loaderText.setText(getString(R.string.progress_dialog_saving, (int) progress));
    }

    @Override
    public void onProgressFinish(String outputFilePath) {
        loadingLayout.setVisibility(View.GONE);
        // Opens the gallery on the Movies subfolder named by file_path, passing banner and native
        // ad ids from resources. The outputFilePath argument is not used.
        startActivity(GalleryActivity.getVideoIntent(getApplicationContext(), Environment.DIRECTORY_MOVIES + "/"
                + getString(R.string.file_path), null, getString(R.string.abanner_ad_unit_id), getString(R.string.aadvance_native)));
    }
}
