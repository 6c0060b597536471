/*
 * Downloads an audio file from a URL into a given file off the UI thread, and mirrors its state in
 * a row's views. onPreExecute swaps the download icon for a circular progress bar. doInBackground
 * copies the stream in 1 KB chunks and publishes percentages, which onProgressUpdate draws.
 * onPostExecute hides the bar and shows either the used marker or, after a failure, the download
 * icon again. A finished file is handed to the media scanner so that it is added to the media
 * store.
 */
package com.dorsatia.withmusic.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsatia.withmusic.CircleProgressBar;
import com.dorsatia.withmusic.model.MediaMetaData;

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
 * The type parameters are the URL strings, the progress as text percentages, and a result message
 * that is null on failure.
 */
public class SaveOnlineSongAsync extends AsyncTask<String, String, String> {
    private Context context;
    private MediaMetaData mediaMetaData;
    private File audioPath;
    private ImageView download_icon;
    private CircleProgressBar downloading_progress;
    private ImageView usedText;
    private ImageView playPause;
    private LinearLayout song_seekbar_layout;

    public SaveOnlineSongAsync(Context context, MediaMetaData mediaMetaData, File audioPath, ImageView download_icon, CircleProgressBar downloading_progress, ImageView usedText, ImageView playPause, LinearLayout song_seekbar_layout) {
        this.context = context;
        this.mediaMetaData = mediaMetaData;
        this.audioPath = audioPath;
        this.download_icon = download_icon;
        this.downloading_progress = downloading_progress;
        this.usedText = usedText;
        this.playPause = playPause;
        this.song_seekbar_layout = song_seekbar_layout;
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
            // execute must be given at least one URL, and only the first one is read.
            URL url = new URL(f_url[0]);
            URLConnection connection = url.openConnection();
            // Asking for identity encoding stops the server from compressing the body, so the
            // reported length matches the bytes written and the percentage can reach 100.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            // getContentLength is -1 when the server sends no length, and in that case the loop
            // writes the file but publishes no progress.
            int fileLength = connection.getContentLength();
            output = new FileOutputStream(audioPath);

            byte data[] = new byte[1024];
            long total = 0;
            // The bytes come from url.openStream(), a second connection; the connection above only
            // supplies the length.
            input = new BufferedInputStream(url.openStream(), 8192);

            while ((count = input.read(data)) != -1) {
                total += count;
                output.write(data, 0, count);
                if (fileLength > 0) {
                    // total is a long, so total * 100 cannot overflow on large files. For example,
                    // 1024 of 2048 bytes gives 50, and integer division rounds down.
                    int progress = (int) (total * 100 / fileLength);
                    publishProgress("" + progress);
                    Log.i("Info", "Progress: " + Integer.toString(progress));
                }
            }
            input.close();
            output.close();

            // The scan runs after the task has returned, and its callback only logs.
            MediaScannerConnection.scanFile(context, new String[]{audioPath.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("TAG", "Finished scanning " + audioPath.getPath());
                        }
                    });

        } catch (MalformedURLException e) {
            // MalformedURLException is a subclass of IOException, so it must be caught first. Here
            // only new URL throws it, before the file is opened, so there is nothing to close or
            // delete.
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
            audioPath.delete();
            return null;
        }

        // Returned only after a whole download; a failure returns null.
        return "Download complete.";
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        downloading_progress.setDrawBackgroundOutsideProgress(true);
        // The text sent by publishProgress is parsed back to an int here on the UI thread.
        downloading_progress.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(String message) {
        downloading_progress.setVisibility(View.GONE);
        // After a failure (null) the download icon comes back instead of the used state.
        download_icon.setVisibility(message == null ? View.VISIBLE : View.GONE);
        usedText.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

}
