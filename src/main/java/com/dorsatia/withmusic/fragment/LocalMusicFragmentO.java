/*
 * The Online tab. onCreateView makes the download folder and lists ONLINE_SONGS; a row click plays
 * the song if it is downloaded, and the other clicks go through pickSong, which derives the file
 * from the title. showSong resets the range bar and restarts the shared MPLAYER on the new file. A
 * range change seeks, plays, and stores the start and length in whole seconds. Next runs FFmpeg
 * asynchronously and, on success, passes the cut file and its length to loaduri.
 */
package com.dorsatia.withmusic.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;
import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.adapter.OnlineMusicAdapterO;
import com.dorsatia.withmusic.interfaces.OnSongClickListener;
import com.dorsatia.withmusic.model.MediaMetaData;
import com.dorsatia.withmusic.util.ConstantString;
import com.dorsatia.withmusic.view.RangeSeekBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The "Online" tab: songs of a fixed catalogue, downloaded into <files>/<MainFolderName>/onlineaudio;
 * next cuts the chosen range with FFmpeg into temp_audio/temp.mp3 and reports it through loaduri.
 */
public class LocalMusicFragmentO extends Fragment {

    // The catalogue. Its URLs are placeholders, as in ThemeLinkUtil.
    public static ArrayList<MediaMetaData> ONLINE_SONGS = new ArrayList<>(Arrays.asList(
            new MediaMetaData("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/videomaker%20music%2Fhappy_day.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN_0", "Happy Day"),
            new MediaMetaData("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/videomaker%20music%2Fsoft_piano.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN_1", "Soft Piano"),
            new MediaMetaData("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/videomaker%20music%2Fsummer_beat.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN_2", "Summer Beat"),
            new MediaMetaData("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/videomaker%20music%2Fwedding_strings.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN_3", "Wedding Strings")));

    // Replaced by the activity on every tab change.
    public MediaPlayer MPLAYER;
    private OnSongClickListener onSongClickListener;
    private OnlineMusicAdapterO adapter;
    private File onlineAudio;
    private LinearLayout songLayoutSeekbar;
    private TextView selectSongName, startTime, endTime, finalSeconds;
    private RelativeLayout btnPlayVideo;
    private RangeSeekBar<Integer> rangeSeekBar;
    /**
     * Set by showSong and read by the Next button as FFmpeg's input.
     */
    private String songPath;
    /**
     * The range start in whole seconds, used as FFmpeg's -ss.
     */
    private long start;
    /**
     * The range length in whole seconds; 0 means no range has been chosen for the current song.
     */
    private int finalEndTime;

    /**
     * Needed by the framework to recreate the fragment.
     */
    public LocalMusicFragmentO() {
    }

    public LocalMusicFragmentO(MediaPlayer mPlayer, OnSongClickListener onSongClickListener) {
        MPLAYER = mPlayer;
        this.onSongClickListener = onSongClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_music_list, container, false);
        songLayoutSeekbar = view.findViewById(R.id.song_layout_seekbarO);
        songLayoutSeekbar.setVisibility(View.GONE);
        selectSongName = view.findViewById(R.id.select_song_nameO);
        startTime = view.findViewById(R.id.start_timeO);
        endTime = view.findViewById(R.id.end_timeO);
        finalSeconds = view.findViewById(R.id.finalSecondsO);
        btnPlayVideo = view.findViewById(R.id.btnPlayVideoO);
        rangeSeekBar = view.findViewById(R.id.rangeSeekBarO);

        // The adapter and SaveOnlineSongAsync write into this folder but do not make it.
        onlineAudio = new File(requireContext().getFilesDir(), ConstantString.MainFolderName + "/onlineaudio");
        onlineAudio.mkdirs();
        RecyclerView onlineMusicRv = view.findViewById(R.id.online_music_rv);
        onlineMusicRv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OnlineMusicAdapterO(getContext(), ONLINE_SONGS);
        onlineMusicRv.setAdapter(adapter);
        // Rows report whether the file is already saved; only a saved song is opened.
        adapter.setOnSongClickListener((songPath, songDuration, songTitle, mediaMetaData, isDownloaded) -> {
            if (isDownloaded) {
                showSong(songPath, songDuration, mediaMetaData.getMediaTitle());
            } else {
                Toast.makeText(getActivity(), "Please download the song first", Toast.LENGTH_SHORT).show();
            }
        });
        // The downloaded mark and the play button pick the song as its row does.
        adapter.setOnOnlineSongClickListener((mediaMetaData, circleProgressBar, downloadIcon, usedText) -> pickSong(mediaMetaData));
        adapter.setOnPlaySongListener((mediaMetaData, playPause, position) -> pickSong(mediaMetaData));

        btnPlayVideo.setOnClickListener(v -> {
            // Toggles playback and swaps the icon to show the action now available.
            if (MPLAYER.isPlaying()) {
                MPLAYER.pause();
                btnPlayVideo.setBackgroundResource(R.drawable.ic_media_play);
            } else {
                MPLAYER.start();
                btnPlayVideo.setBackgroundResource(R.drawable.ic_media_pause);
            }
        });
        // As on the SD card tab, the range is cut to whole seconds, the unit FFmpeg gets.
        rangeSeekBar.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            MPLAYER.seekTo(minValue);
            MPLAYER.start();
            btnPlayVideo.setBackgroundResource(R.drawable.ic_media_pause);
            startTime.setText(formatTime(minValue));
            // For example, min 12500 ms and max 47900 ms give start 12 and length 47 − 12 = 35,
            // shown as 00:35.
            start = TimeUnit.MILLISECONDS.toSeconds(minValue);
            finalEndTime = (int) (TimeUnit.MILLISECONDS.toSeconds(maxValue) - start);
            finalSeconds.setText(formatTime(finalEndTime * 1000));
        });
        view.findViewById(R.id.next_btn_imgO).setOnClickListener(v -> {
            // Also 0 when both ends fall inside the same second, for example 12100 and 12900.
            if (finalEndTime == 0) {
                Toast.makeText(getActivity(), "Please select range", Toast.LENGTH_SHORT).show();
                return;
            }
            File folder = new File(requireContext().getFilesDir(), ConstantString.MainFolderName + "/temp_audio");
            folder.mkdirs();
            // A fixed name, overwritten each time because of -y.
            String dest = new File(folder, "temp.mp3").getPath();
            // Captured so the callback reports the length of this run even if the range changes
            // meanwhile.
            int seconds = finalEndTime;
            // -ss before -i seeks the input, -t sets the length, -vn drops any video stream, and
            // -acodec copy keeps the audio without re-encoding. No log or statistics callbacks are
            // given.
            FFmpegKit.executeWithArgumentsAsync(new String[]{"-ss", String.valueOf(start), "-y", "-i", songPath, "-t",
                    String.valueOf(seconds), "-vn", "-acodec", "copy", dest}, session -> {
                // On a failed run nothing is reported to the listener.
                if (ReturnCode.isSuccess(session.getReturnCode())) {
                    onSongClickListener.loaduri(dest, seconds);
                }
            }, null, null);
        });
        return view;
    }

    private void pickSong(MediaMetaData mediaMetaData) {
        // The file is looked for under onlineAudio by the song's title plus .mp3.
        File file = new File(onlineAudio, mediaMetaData.getMediaTitle() + ".mp3");
        try {
            showSong(file.getPath(), adapter.getFileDuration(getContext(), file), mediaMetaData.getMediaTitle());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showSong(String path, long duration, String title) {
        songPath = path;
        songLayoutSeekbar.setVisibility(View.VISIBLE);
        selectSongName.setText(title);
        startTime.setText("00:00");
        endTime.setText(formatTime((int) duration));
        finalSeconds.setText("00:00");
        // Clears the old range so a selection from the previous song cannot be cut from this one.
        finalEndTime = 0;
        rangeSeekBar.resetSelectedValues();
        rangeSeekBar.setRangeValues(0, (int) duration);
        try {
            // reset is needed before setDataSource on a player that was used before. prepare
            // blocks until the file is ready.
            MPLAYER.reset();
            MPLAYER.setDataSource(path);
            MPLAYER.prepare();
            MPLAYER.start();
            btnPlayVideo.setBackgroundResource(R.drawable.ic_media_pause);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String formatTime(int millis) {
        // For example, 95000 ms gives 01:35; minutes are not capped, so 3600000 ms gives 60:00.
        return String.format("%02d:%02d", millis / 60000, millis / 1000 % 60);
    }

    @Override
    public void onPause() {
        // The activity hands over a new, empty player when the tab changes, so a song must be
        // picked again.
        songLayoutSeekbar.setVisibility(View.GONE);
        super.onPause();
    }
}
