/*
 * Checks video export end to end under Robolectric. The test makes real JPEG frames with the
 * ffmpeg command-line tool, puts them in the app's image list with a chosen frame size, starts
 * CreateVideoService, and idles the main looper until the progress receiver reports a finished
 * path. It then looks the saved file up through the media-store provider and checks its streams
 * with ffprobe and its loudness with ffmpeg. The public static helpers share no state beyond the
 * application passed to them.
 */
package com.dorsatia.withmusic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.interfaces.OnProgressReceiver;
import com.dorsatia.withmusic.videoactivity.ImagesSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class CreateVideoServiceTest {

    // Runs a program of the machine and returns what it printed.
    public static String run(String... command) throws Exception {
        // Error output is merged into standard output so a failing tool's messages end up in the
        // assertion message below.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The "\\A" delimiter makes the whole stream a single token, and reading it before waitFor
        // drains the pipe so the process cannot stall on a full buffer; output with no characters
        // at all would make next() throw.
        String out = new Scanner(process.getInputStream()).useDelimiter("\\A").next();
        // Exit code 0 is required, with the captured output as the failure message.
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    // Real JPEG frames of the video size (legacy graphics write none): three colours, 30 entries per transition.
    public static ArrayList<String> frames(File dir, int transitions) throws Exception {
        ArrayList<String> frames = new ArrayList<>();
        for (String colour : Arrays.asList("red", "green", "blue")) {
            File jpeg = new File(dir, colour + ".jpg");
            // In rgb24, as a Bitmap is: a yuv colour source would round an odd width down.
            run("ffmpeg", "-y", "-f", "lavfi", "-i", "color=" + colour + ":s=" + ImagesSelectionActivity.VIDEO_WIDTH
                    + "x" + ImagesSelectionActivity.VIDEO_HEIGHT + ",format=rgb24", "-frames:v", "1", jpeg.getPath());
            // Only three files are written; the returned list repeats their paths.
            frames.add(jpeg.getPath());
        }
        ArrayList<String> list = new ArrayList<>();
        // Each colour covers 15 entries: with transitions = 2 there are 60 entries, i / 15 % 3
        // gives red for 0-14, green for 15-29, blue for 30-44 and red again for 45-59.
        for (int i = 0; i < transitions * 30; i++) {
            list.add(frames.get(i / 15 % 3));
        }
        return list;
    }

    // The file of the one video saved in Movies/<file_path>.
    public static String savedVideo(MyApplication app) {
        // Only rows whose relative_path is Movies/VideoMaker/ are matched, and the _data column
        // holds the file path that ffprobe needs.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, "relative_path = ?", new String[]{"Movies/VideoMaker/"}, null)) {
            // Exactly one saved video is expected, so an export that writes twice or not at all
            // fails here.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    // The streams of a video, as "type,width,height,frames" lines.
    public static List<String> streams(String video) throws Exception {
        // csv=p=0 drops the section name from each line, -count_frames makes nb_read_frames a
        // decoded count, and trim removes the final newline so split leaves no empty last entry.
        return Arrays.asList(run("ffprobe", "-v", "error", "-count_frames", "-show_entries",
                "stream=codec_type,width,height,nb_read_frames", "-of", "csv=p=0", video).trim().split("\n"));
    }

    // Idles the main looper until the export reports its path.
    public static String awaitFinish(MyApplication app, List<Float> progress) throws Exception {
        // The receiver the app already had is kept and still fed, so the screen sees the same
        // updates.
        OnProgressReceiver screen = app.getOnProgressReceiver();
        // A one-element array lets the anonymous receiver store the path, because it cannot assign
        // a local variable.
        String[] path = new String[1];
        app.setOnProgressReceiver(new OnProgressReceiver() {
            public void onImageProgressFrameUpdate(float p) {
            }

            public void onVideoProgressFrameUpdate(float p) {
                progress.add(p);
                if (screen != null) screen.onVideoProgressFrameUpdate(p);
            }

            public void onProgressFinish(String outputFilePath) {
                path[0] = outputFilePath;
                if (screen != null) screen.onProgressFinish(outputFilePath);
            }
        });
        // The wait is capped at 1200 rounds of 50 ms, about 60 s; if no finish arrives, null is
        // returned and the caller's assertion fails.
        for (int i = 0; i < 1200 && path[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return path[0];
    }

    @Test
    public void exportsTheFramesWithTheThemeSongWhenNoMusicIsPicked() throws Exception {
        // Registers the media-store provider under the "media" authority so the service's insert
        // and the later query reach it.
        Robolectric.setupContentProvider(mediastore.MediaStoreProvider.class, "media");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The odd width 165 is expected to come out as 164 in the stream check below, while the
        // height 198 stays unchanged.
        ImagesSelectionActivity.VIDEO_WIDTH = 165;
        ImagesSelectionActivity.VIDEO_HEIGHT = 198;
        // Two transitions give 60 frame entries, which is the frame count asserted below.
        app.videoImages = frames(app.getCacheDir(), 2);
        CreateImageService.isImageComplate = true;
        List<Float> progress = new ArrayList<>();

        // startCommand is called with flags 0 and start id 1, which runs onStartCommand on the
        // created service.
        Robolectric.buildService(CreateVideoService.class, new Intent()).create().startCommand(0, 1);
        String path = awaitFinish(app, progress);

        // The reported path is a content URI under the external video collection, not a file path.
        assertTrue(path, path.startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
        assertEquals(100f, progress.get(progress.size() - 1), 0);
        String video = savedVideo(app);
        List<String> streams = streams(video);
        assertEquals("video,164,198,60", streams.get(0));
        assertTrue(streams.get(1), streams.get(1).startsWith("audio"));
        // The theme's song is a tone that can be heard.
        String volume = run("ffmpeg", "-i", video, "-af", "volumedetect", "-f", "null", "-");
        // The pattern accepts a peak level from -10.0 to -29.9 dB, so an empty or silent audio
        // track fails.
        assertTrue(volume, volume.matches("(?s).*max_volume: -[12]\\d\\.\\d dB.*"));
    }
}
