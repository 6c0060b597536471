/*
 * Shows a list of online songs, marks each as downloaded or not, and starts downloads for those
 * that are not. Whether a song is downloaded depends only on whether its mp3 exists under the
 * app's files directory, so the same check runs at bind time and again inside each click handler.
 * Row, play/pause and "used" clicks are handed to three listener interfaces that the host sets
 * through the setters. When a downloaded row is clicked, getFileDuration reads the file's length
 * in milliseconds before the row listener is called.
 */
package com.dorsatia.withmusic.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatia.withmusic.CircleProgressBar;
import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.model.MediaMetaData;
import com.dorsatia.withmusic.util.ConstantString;
import com.dorsatia.withmusic.util.SaveOnlineSongAsync;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class OnlineMusicAdapterO extends RecyclerView.Adapter<OnlineMusicAdapterO.ItemHolder> {

    /**
     * Used to resolve the files directory and for toasts and duration reads; it is kept for the
     * adapter's lifetime.
     */
    private Context context;
    private ArrayList<MediaMetaData> onlinelistMusic;
    private OnSongClick onSongClick;
    /**
     * Set from outside the adapter; a row whose media URL equals this string gets the pause icon
     * when bound, and every other row gets the play icon.
     */
    public String currentPlayingUrl = "";
    private OnOnlineSongClickListener onOnlineSongClickListener;
    private OnSongPlayListener onSongPlayListener;

    public class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView download_icon;
        private CircleProgressBar downloading_progress;
        private ImageView usedText;
        private TextView songTitle;
        private ImageView playPause;
        private LinearLayout song_seekbar_layout;

        public ItemHolder(View view) {
            super(view);
            songTitle = view.findViewById(R.id.onlineSongTitle);
            downloading_progress = view.findViewById(R.id.downloading_progress);
            download_icon = view.findViewById(R.id.download_icon);
            usedText = view.findViewById(R.id.used_text);
            playPause = view.findViewById(R.id.play_pause);
            // The play/pause button starts hidden, and onBindViewHolder sets it to GONE again in
            // both download states.
            playPause.setVisibility(View.GONE);
            song_seekbar_layout = view.findViewById(R.id.song_seekbar_layout);
        }
    }

    public OnlineMusicAdapterO(Context context, ArrayList<MediaMetaData> onlinelistMusic) {
        this.context = context;
        this.onlinelistMusic = onlinelistMusic;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.online_music_cell, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder itemHolder, final int position) {
        final MediaMetaData mediaMetaData = this.onlinelistMusic.get(position);
        String onlineMusicName = mediaMetaData.getMediaTitle();
        itemHolder.songTitle.setText(onlineMusicName);
        // Downloads live in filesDir/MainFolderName/onlineaudio/, and the file is named after the
        // song title; a title "Rain" maps to .../onlineaudio/Rain.mp3, so two songs with the same
        // title share one file.
        File onlineAudioDir = new File(context.getFilesDir().getAbsolutePath() + "/" + ConstantString.MainFolderName + "/onlineaudio/");
        final File audioPath = new File(onlineAudioDir.getAbsolutePath() + "/" + onlineMusicName + ".mp3");
        if (audioPath.exists()) {
            itemHolder.usedText.setVisibility(View.VISIBLE);
            itemHolder.playPause.setVisibility(View.GONE);
            itemHolder.download_icon.setVisibility(View.GONE);
        } else {
            itemHolder.usedText.setVisibility(View.GONE);
            itemHolder.playPause.setVisibility(View.GONE);
            itemHolder.download_icon.setVisibility(View.VISIBLE);
            itemHolder.download_icon.setBackgroundResource(R.drawable.ic_download);
            itemHolder.download_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked again at click time because the file may have been written since
                    // this row was bound.
                    if (audioPath.exists()) {
                        Toast.makeText(context, "File Already Downloaded", Toast.LENGTH_SHORT).show();
                    } else {
                        // Uses the thread-pool executor so several downloads can run at once
                        // instead of queuing on AsyncTask's default serial executor; the row's
                        // views are passed so the task can update this row's icon, progress and
                        // visibility.
                        new SaveOnlineSongAsync(context, mediaMetaData, audioPath, itemHolder.download_icon, itemHolder.downloading_progress, itemHolder.usedText, itemHolder.playPause, itemHolder.song_seekbar_layout).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mediaMetaData.getMediaUrl());
                    }
                }
            });
        }
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onSongClick is called without a null check, so setOnSongClickListener must be
                // called before any row can be clicked.
                if (audioPath.exists()) {
                    try {
                        // Passes the file path, its duration in milliseconds, the file name with
                        // ".mp3" and true; if the duration read throws IOException, the trace is
                        // printed and the listener is not called.
                        onSongClick.onSongClickListener(audioPath.getPath(), getFileDuration(context, audioPath), audioPath.getName(), mediaMetaData, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An undownloaded song is reported with an empty path, a duration of 0 and
                    // false, so the listener has to branch on the flag.
                    onSongClick.onSongClickListener("", 0L, "", mediaMetaData, false);
                }
            }
        });

        if (currentPlayingUrl.equals(mediaMetaData.getMediaUrl())) {
            itemHolder.playPause.setBackgroundResource(R.drawable.ic_media_pause);
        } else {
            itemHolder.playPause.setBackgroundResource(R.drawable.ic_media_play);
        }

        // The tag carries the song into the click handler, which reads it back from the view
        // rather than from the bound variable.
        itemHolder.playPause.setTag(mediaMetaData);
        itemHolder.playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaMetaData mediaMetaData = (MediaMetaData) view.getTag();
                // position is the value captured at bind time, so it goes stale if rows shift
                // without this row being bound again.
                onSongPlayListener.onSongPlayListener(mediaMetaData, itemHolder.playPause, position);
            }
        });

        itemHolder.usedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOnlineSongClickListener.onOnlineSongClickListener(mediaMetaData, itemHolder.downloading_progress, itemHolder.download_icon, itemHolder.usedText);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.onlinelistMusic.size();
    }

    public void setOnPlaySongListener(OnSongPlayListener onSongPlayListener) {
        this.onSongPlayListener = onSongPlayListener;
    }

    public void setOnOnlineSongClickListener(OnOnlineSongClickListener onOnlineSongClickListener) {
        this.onOnlineSongClickListener = onOnlineSongClickListener;
    }

    public void setOnSongClickListener(OnSongClick listener) {
        onSongClick = listener;
    }

    public interface OnSongClick {
        void onSongClickListener(String songPath, Long songDuration, String songTitle, MediaMetaData mediaMetaData, boolean isDownloaded);
    }

    public interface OnOnlineSongClickListener {
        void onOnlineSongClickListener(MediaMetaData mediaMetaData, CircleProgressBar circleProgressBar, ImageView downloadIcon, ImageView usedText);
    }

    public interface OnSongPlayListener {
        void onSongPlayListener(MediaMetaData mediaMetaData, ImageView playPause, int position);
    }

    /**
     * Opens the file, hands its descriptor to MediaMetadataRetriever and parses the duration key,
     * which is in milliseconds. A missing file, an I/O error or a runtime error such as a null or
     * unparsable duration string is printed and gives 0. Any other Throwable is rethrown after the
     * retriever is released and the stream is closed.
     */
    public long getFileDuration(Context context, File mFile) throws IOException {
        long fileDuration = 0;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        FileInputStream fileInputStream = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            fileInputStream = new FileInputStream(mFile.getAbsolutePath());
            mediaMetadataRetriever.setDataSource(fileInputStream.getFD());
            fileDuration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // On success the resources are released here, because the catch blocks only run on
            // failure.
            mediaMetadataRetriever.release();
            fileInputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        } catch (Throwable th) {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            throw th;
        }
        return fileDuration;
    }


}
