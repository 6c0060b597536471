/*
 * Runs the video creation screen end to end with real services and the machine's ffmpeg. It uses
 * three photo files, a one-second song and an overlay in the cache folder, with a local HTTP
 * server standing in for the theme storage. The screen is driven through theme choice, overlay
 * download, rearranging, music picking and export. Each render starts CreateImageService by hand
 * from the intent the screen queued and waits for its frames. The export runs CreateVideoService,
 * and the output is probed with ffmpeg. Later steps rely on the selected images, current theme and
 * videoImages that earlier steps leave in MyApplication.
 */
package com.dorsatia.withmusic.videoactivity;

import static com.dorsatia.withmusic.service.CreateVideoServiceTest.awaitFinish;
import static com.dorsatia.withmusic.service.CreateVideoServiceTest.frames;
import static com.dorsatia.withmusic.service.CreateVideoServiceTest.run;
import static com.dorsatia.withmusic.service.CreateVideoServiceTest.savedVideo;
import static com.dorsatia.withmusic.service.CreateVideoServiceTest.streams;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.model.ImageData;
import com.dorsatia.withmusic.service.CreateImageService;
import com.dorsatia.withmusic.service.CreateVideoService;
import com.dorsatia.withmusic.themes.THEMESS;
import com.dorsatia.withmusic.util.ThemeLinkUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import image.savedgallery.ui.GalleryActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoCreateActivityTest {

    /**
     * Alternates 50 ms sleeps with idling the main looper so that work posted from other threads
     * gets to run, for up to 1200 tries or about a minute; the final assert fails the test if the
     * condition never held.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // Runs the render the screen started for this theme and checks its frames play.
    private static void render(MyApplication app, VideoCreateActivity activity, THEMESS theme) throws Exception {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(CreateImageService.class.getName(), intent.getComponent().getClassName());
        assertEquals(theme.toString(), intent.getStringExtra(CreateImageService.EXTRA_SELECTED_THEME));
        // Robolectric only records the service start, so the service is built and started here
        // with that same intent.
        Robolectric.buildService(CreateImageService.class, intent).create().startCommand(0, 1);
        idleUntil(() -> CreateImageService.isImageComplate);
        assertEquals(60, app.videoImages.size());
        assertTrue(app.videoImages.get(0).contains("/" + theme + "/00/img00.jpg"));
        assertEquals("Rendering 100%", ((TextView) activity.findViewById(R.id.progress_percentage)).getText().toString());
        ImageView preview = activity.findViewById(R.id.imagePreview);
        // The preview is cleared and the looper advanced 100 ms, so a drawable seen afterwards
        // shows that frames are still being played into it.
        preview.setImageDrawable(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(preview.getDrawable());
    }

    @Test
    public void rendersThemesThenExportsWithTheSongAndTheDownloadedOverlay() throws Exception {
        Robolectric.setupContentProvider(mediastore.MediaStoreProvider.class, "media");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // The exported stream is later expected at 164 by 198, one pixel narrower than the width
        // set here.
        ImagesSelectionActivity.VIDEO_WIDTH = 165;
        ImagesSelectionActivity.VIDEO_HEIGHT = 198;
        File dir = app.getCacheDir();
        ArrayList<String> frames = frames(dir, 2);
        // The selected photos point at red, green and blue files in the cache folder, and the
        // first-frame check later expects the red one.
        for (String photo : new String[]{"red", "green", "blue"}) {
            ImageData imageData = new ImageData();
            imageData.setImagePath(Uri.fromFile(new File(dir, photo + ".jpg")));
            app.addSelectedImage(imageData);
        }
        File song = new File(dir, "song.mp3");
        // lavfi makes a one-second sine tone to serve as the song and a one-second 160x120 test
        // pattern to serve as the overlay the server hands out.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=d=1", song.getPath());
        File overlay = new File(dir, "overlay.mp4");
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=s=160x120:d=1", "-pix_fmt", "yuv420p", overlay.getPath());
        // Port 0 lets the system pick a free port, which is read back into STORAGE so theme
        // downloads reach this server. Every path returns the overlay's bytes, except the longer
        // path registered below, which gets 404.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(overlay.toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // Theme1's video is gone from the server.
        server.createContext("/theme_bokeh_transition.mp4", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        ThemeLinkUtil.STORAGE = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        VideoCreateActivity activity = Robolectric.buildActivity(VideoCreateActivity.class).setup().get();
        render(app, activity, THEMESS.Shine);
        RecyclerView themes = activity.findViewById(R.id.rvAnimation);
        // Clicking the first thumbnail of the animation list switches the current theme to Anim1
        // and queues a new render.
        themes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivThumb).performClick();
        assertEquals(THEMESS.Anim1.toString(), app.getCurrentTheme());
        render(app, activity, THEMESS.Anim1);

        RecyclerView motions = activity.findViewById(R.id.rvMotion);
        // A failed download offers the theme again and leaves no file to count as downloaded.
        View failed = motions.findViewHolderForAdapterPosition(1).itemView;
        failed.findViewById(R.id.download_icon_theme).performClick();
        idleUntil(() -> failed.findViewById(R.id.downloading_progress_theme).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, motions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.download_icon_theme).getVisibility());
        assertFalse(new File(app.getFilesDir(), "VideoMaker/tempvid/Theme1.mp4").exists());
        motions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_icon_theme).performClick();
        File motion = new File(app.getFilesDir(), "VideoMaker/tempvid/Theme0.mp4");
        idleUntil(() -> motion.length() == overlay.length()
                && motions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_icon_theme).getVisibility() == View.GONE);
        // Clicking the downloaded row picks it as the motion overlay, whose path the export intent
        // must carry. Stopping the server afterwards means no later step can download anything.
        motions.findViewHolderForAdapterPosition(0).itemView.performClick();
        server.stop(0);

        activity.findViewById(R.id.edit_pic).performClick();
        Intent arrange = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SwapImageActivity.class.getName(), arrange.getComponent().getClassName());
        assertTrue(arrange.hasExtra(ImagesSelectionActivity.EXTRA_FROM_PREVIEW));
        // A RESULT_OK from the arranging screen makes the activity render the current theme again.
        shadowOf(activity).receiveResult(arrange, Activity.RESULT_OK, null);
        render(app, activity, THEMESS.Anim1);

        activity.findViewById(R.id.ibAddMusic).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        AllMusicsActivity musics = Robolectric.buildActivity(AllMusicsActivity.class, pick).setup().get();
        // What the music screen's song lists call once a song is picked and trimmed.
        musics.loaduri(song.getPath(), 1);
        // The music screen's result code and intent are handed back unchanged as the result of the
        // pick.
        shadowOf(activity).receiveResult(pick, shadowOf(musics).getResultCode(), shadowOf(musics).getResultIntent());
        activity.findViewById(R.id.done_btn).performClick();
        Intent export = shadowOf(app).getNextStartedService();
        assertEquals(motion.getPath(), export.getStringExtra(CreateVideoService.EXTRA_MOTION_PATH));
        // Legacy graphics write no real JPEG, so the export then gets real frames made here.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.LEGACY) {
            app.videoImages = frames;
        }
        Robolectric.buildService(CreateVideoService.class, export).create().startCommand(0, 1);
        List<Float> progress = new ArrayList<>();
        String path = awaitFinish(app, progress);

        assertNotNull(path);
        assertEquals("Saving video 100%", ((TextView) activity.findViewById(R.id.loadertext)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.linearLoading).getVisibility());
        String video = savedVideo(app);
        List<String> streams = streams(video);
        // One video stream of 164 by 198 with 60 frames is expected first, followed by an audio
        // stream.
        assertEquals("video,164,198,60", streams.get(0));
        assertTrue(streams.get(1), streams.get(1).startsWith("audio"));
        // The first frame is a red photo with the overlay's pattern on it, and the sound is the song's tone.
        String stats = run("ffmpeg", "-i", video, "-vf", "signalstats,metadata=print", "-af", "volumedetect",
                "-frames:v", "1", "-f", "null", "-");
        // A spread of more than 50 between the darkest and brightest luma of the first frame shows
        // the pattern is drawn over the flat red photo. A max volume between -10.0 and -29.9 dB
        // shows the tone is present.
        Matcher luma = Pattern.compile("YMIN=(\\d+)[\\s\\S]*?YMAX=(\\d+)").matcher(stats);
        assertTrue(luma.find());
        assertTrue(stats, Integer.parseInt(luma.group(2)) - Integer.parseInt(luma.group(1)) > 50);
        assertTrue(stats, stats.matches("(?s).*max_volume: -[12]\\d\\.\\d dB.*"));
        // After saving, the screen opens the gallery, which must list exactly the one saved video.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        RecyclerView list = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get()
                .findViewById(image.savedgallery.R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
    }
}
