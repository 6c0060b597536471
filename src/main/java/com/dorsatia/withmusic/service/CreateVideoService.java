/*
 * Waits for the frame images to be finished, writes their paths to an ffmpeg concat list and
 * encodes them at 30 frames per second. The audio is the picked song, or the theme's song when
 * none is picked, and a motion clip is screen-blended over the frames when one is given. FFmpegKit
 * runs the encode asynchronously. On success the temporary MP4 is copied into the media store,
 * deleted, and its content Uri is handed to the progress receiver, while encoding statistics feed
 * percentage updates.
 */
package com.dorsatia.withmusic.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;
import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.interfaces.OnProgressReceiver;
import com.dorsatia.withmusic.util.FileUtil;
import com.dorsatia.withmusic.videoactivity.ImagesSelectionActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Encodes the rendered frames of application.videoImages with the music, and the motion overlay
 * when one is chosen, into an MP4 saved in the media store under Movies/<file_path>.
 */
public class CreateVideoService extends IntentService {

    /**
     * Intent extra with the path of a motion clip to overlay; when it is absent, no overlay is
     * used.
     */
    public static final String EXTRA_MOTION_PATH = "motion_path";
    // Each transition is 30 list entries, so it lasts one second.
    private static final int FRAME_RATE = 30;
    MyApplication application;

    public CreateVideoService() {
        super(CreateVideoService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.application = MyApplication.getInstance();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // onHandleIntent runs on the service's worker thread, so polling every 100 ms waits
            // for CreateImageService without blocking the UI.
            while (!CreateImageService.isImageComplate) {
                Thread.sleep(100);
            }
            // An ffmpeg concat list: one line per frame, in play order.
            File videoList = new File(FileUtil.TEMP_DIRECTORY, "video.txt");
            FileWriter writer = new FileWriter(videoList);
            for (String image : application.videoImages) {
                writer.write("file '" + image + "'\n");
            }
            writer.close();
            createVideo(videoList, application.videoImages.size(), intent.getStringExtra(EXTRA_MOTION_PATH));
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void createVideo(File videoList, int frames, String motionPath) throws IOException {
        String music;
        // A picked song's track_data goes straight to ffmpeg; without one, the theme's raw
        // resource is copied to audio.mp3 so that ffmpeg has a file path to read.
        if (application.getMusicData() != null) {
            music = application.getMusicData().track_data;
        } else {
            File song = new File(FileUtil.TEMP_DIRECTORY, "audio.mp3");
            copy(getResources().openRawResource(application.selectedTheme.getThemeMusic()), new FileOutputStream(song));
            music = song.getPath();
        }
        File output = new File(FileUtil.TEMP_DIRECTORY, "video.mp4");
        // The length in milliseconds: 90 list entries give 90 * 1000 / 30 = 3000 ms, which is
        // passed below as -t 3.0.
        float duration = frames * 1000f / FRAME_RATE;
        // libx264 with yuv420p takes even sizes only: the picture is scaled to the nearest one below.
        String evenSize = "scale=trunc(iw/2)*2:trunc(ih/2)*2";
        // The song and the overlay repeat until the frames end.
        ArrayList<String> args = new ArrayList<>(Arrays.asList("-y", "-r", String.valueOf(FRAME_RATE), "-f", "concat",
                "-safe", "0", "-i", videoList.getPath(), "-stream_loop", "-1", "-i", music));
        // Input 2 is the motion clip, scaled to VIDEO_WIDTH by VIDEO_HEIGHT so that blend gets two
        // inputs of one size. Screen mode lightens the frames where the overlay is bright, and the
        // result is then made even-sized.
        if (motionPath != null) {
            args.addAll(Arrays.asList("-stream_loop", "-1", "-i", motionPath, "-filter_complex", "[2:v]scale="
                    + ImagesSelectionActivity.VIDEO_WIDTH + ":" + ImagesSelectionActivity.VIDEO_HEIGHT
                    + "[m];[0:v][m]blend=all_mode=screen," + evenSize));
        } else {
            args.addAll(Arrays.asList("-map", "0:v", "-vf", evenSize));
        }
        // -t stops the looping song and overlay at the frames' length. Audio is always taken from
        // input 1, and -safe 0 lets the concat list hold absolute paths.
        args.addAll(Arrays.asList("-map", "1:a", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac",
                "-t", String.valueOf(duration / 1000), output.getPath()));

        // FFmpegKit calls these callbacks off the main thread. A failed return code is only
        // logged, so the receiver then gets no finish call.
        FFmpegKit.executeWithArgumentsAsync(args.toArray(new String[0]), session -> {
            if (!ReturnCode.isSuccess(session.getReturnCode())) {
                Log.e("CreateVideoService", "ffmpeg failed: " + session.getReturnCode());
                return;
            }
            try {
                String path = saveVideo(output).toString();
                // The temporary encode is deleted only after the copy into the media store has
                // returned.
                output.delete();
                postToReceiver(receiver -> receiver.onProgressFinish(path));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }, null, statistics -> {
            // This is the percent of duration encoded so far, capped at 100: a time of 1500
            // against 3000 gives 50.
            float progress = (float) Math.min(100, statistics.getTime() * 100 / duration);
            postToReceiver(receiver -> receiver.onVideoProgressFrameUpdate(progress));
        });
    }

    /**
     * Inserts a media store row named video_<millis>.mp4 under Movies/<file_path>, then copies the
     * file into the Uri that the insert returns.
     */
    private Uri saveVideo(File video) throws IOException {
        String name = "video_" + System.currentTimeMillis() + ".mp4";
        String folder = Environment.DIRECTORY_MOVIES + "/" + getString(R.string.file_path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // RELATIVE_PATH exists from Android Q on; older releases need the absolute DATA path, so
        // the public folder is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, folder);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(folder);
            dir.mkdirs();
            values.put(MediaStore.Video.Media.DATA, new File(dir, name).getPath());
        }
        Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        copy(new FileInputStream(video), getContentResolver().openOutputStream(uri));
        return uri;
    }

    /**
     * Copies in 8192-byte chunks until read returns -1, then closes both streams.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
    }

    // Receivers get updates on the main thread, as from CreateImageService.
    private void postToReceiver(Consumer<OnProgressReceiver> call) {
        // The receiver is read when the task runs, so an update is dropped if no receiver is set
        // at that moment.
        new Handler(Looper.getMainLooper()).post(() -> {
            OnProgressReceiver receiver = application.getOnProgressReceiver();
            if (receiver != null) {
                call.accept(receiver);
            }
        });
    }
}
