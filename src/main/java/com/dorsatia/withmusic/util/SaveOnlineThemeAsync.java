/*
 * Downloads a theme video into a given file off the UI thread, using the same stream, progress and
 * media-scan steps as the song download. The row's download icon gives way to a circular progress
 * bar while bytes arrive. When the task ends, the adapter is told to rebind, and Glide loads the
 * saved file into the theme image using the defaults from the app Glide module.
 */
package com.dorsatia.withmusic.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorsatia.withmusic.CircleProgressBar;
import com.dorsatia.withmusic.adapter.VideoMotionAdapter;
import com.dorsatia.withmusic.model.ThemeLink;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * The result is "Download complete." after a whole download and null after any caught failure, and
 * onPostExecute branches on that null.
 */
public class SaveOnlineThemeAsync extends AsyncTask<String, String, String> {
    private Context context;
    private ThemeLink theme;
    private VideoMotionAdapter videoMotionAdapter;
    private File videoPath;
    private ImageView download_icon;
    private ImageView ivtheme;
    private CircleProgressBar downloading_progress;

    public SaveOnlineThemeAsync(Context context, ThemeLink theme, File videoPath, ImageView download_icon, CircleProgressBar downloading_progress, ImageView ivtheme, VideoMotionAdapter videoMotionAdapter) {
        this.context = context;
        this.theme = theme;
        this.videoPath = videoPath;
        this.downloading_progress = downloading_progress;
        this.download_icon = download_icon;
        this.ivtheme = ivtheme;
        this.videoMotionAdapter = videoMotionAdapter;
    }

    @Override
    protected void onPreExecute() {
        download_icon.setVisibility(View.GONE);
        downloading_progress.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... f_url) {
        int count;
        OutputStream output = null;
        InputStream input = null;
        try {
            // Only f_url[0] is read, so execute needs at least one URL.
            URL url = new URL(f_url[0]);
            URLConnection connection = url.openConnection();
            // Identity encoding keeps the body uncompressed, so the byte count can be compared
            // with the reported length.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            // When the length is unknown this is -1, and the file is still written but the bar
            // does not move.
            int fileLength = connection.getContentLength();
            output = new FileOutputStream(videoPath);

            byte data[] = new byte[1024];
            long total = 0;
            // This stream opens its own connection to the same URL, separate from the one that
            // gave the length.
            input = new BufferedInputStream(url.openStream(), 8192);

            while ((count = input.read(data)) != -1) {
                total += count;
                output.write(data, 0, count);
                if (fileLength > 0) {
                    // For example, 512 of 2048 bytes gives 25; the long total keeps total * 100
                    // from overflowing on large videos.
                    int progress = (int) (total * 100 / fileLength);
                    publishProgress("" + progress);
                    Log.i("Info", "Progress: " + Integer.toString(progress));
                }
            }
            input.close();
            output.close();

            MediaScannerConnection.scanFile(context, new String[]{videoPath.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("TAG", "Finished scanning " + videoPath.getPath());
                }
            });

        } catch (MalformedURLException e) {
            // Only new URL throws this here, before the output file exists, so nothing needs
            // cleaning up.
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            // The streams are closed and the partial file is removed, so the row is not shown as
            // downloaded.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException ignored) {
            }
            videoPath.delete();
            return null;
        }

        // Returned only after a whole download; a failure returns null.
        return "Download complete.";
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        downloading_progress.setDrawBackgroundOutsideProgress(true);
        // The percentage travels as text and is turned back into an int for the bar.
        downloading_progress.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(String message) {
        // The bar is hidden in both outcomes, success and failure.
        downloading_progress.setVisibility(View.GONE);
        // After a failure (null) the download icon comes back.
        download_icon.setVisibility(message == null ? View.VISIBLE : View.GONE);
        // Rebinds the adapter rows so that they follow the file at videoPath, or its absence.
        videoMotionAdapter.notifyDataSetChanged();
        // Glide decodes a frame of the local video at the module's 156-pixel size. After a failure
        // the file has been deleted, so the load fails and the error drawable is shown.
        Glide.with(context).load(videoPath).into(ivtheme);
    }

}
