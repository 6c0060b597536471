/*
 * Drives the music picker screen under Robolectric. setUp registers the media-store provider,
 * makes every opened file look like a 10 s song to the shadow player and metadata retriever, and
 * inserts three ffmpeg-made 10 s sine MP3 files into the audio table. Tests open a pager tab with
 * showTab, tap rows through row(), poll background work with waitFor, and trim with
 * trimAndCheckResult. That helper drags the range bar with synthetic touches, then checks the
 * trimmed file's length with ffprobe and the activity's result. The field shown keeps the last
 * built controller so a test can drive its lifecycle.
 */
package com.dorsatia.withmusic.videoactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorsatia.withmusic.CircleProgressBar;
import com.dorsatia.withmusic.MediaFacer.AudioGet;
import com.dorsatia.withmusic.MediaFacer.mediaHolders.audioContent;
import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.fragment.LocalMusicFragmentO;
import com.dorsatia.withmusic.fragment.SdcardMusicFragmentt;
import com.dorsatia.withmusic.model.MediaMetaData;
import com.dorsatia.withmusic.model.MusicData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AllMusicsActivityTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * Songs are written to real files here so a test can delete one and the screen sees it
     * missing.
     */
    private final File music = new File(Environment.getExternalStorageDirectory(), "Music");
    private ActivityController<AllMusicsActivity> shown;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Robolectric decodes nothing: every opened file is a 10 s song to the player and the retriever.
        DataSource.setFileDescriptorTransform((fd, offset) -> "song");
        // The key is the same "song" source the transform above returns, so every opened file
        // reports 10000 ms.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("song"), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        // MediaInfo takes a duration of 10000 ms and a preparation delay of 0, so prepare
        // completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        music.mkdirs();
        // Two titles contain "tone" and all three contain "a", which the filter and paged-query
        // tests rely on.
        for (String title : new String[]{"Alpha Tone", "Beta Beat", "Gamma Tone"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, mp3(new File(music, title + ".mp3")).getPath());
            values.put(MediaStore.Audio.Media.DURATION, 10000);
            app.getContentResolver().insert(AudioGet.externalContentUri, values);
        }
    }

    @Test
    public void sdCardSongIsSearchedPlayedTrimmedAndReturned() throws Exception {
        AllMusicsActivity activity = showTab(1);
        RecyclerView songs = activity.findViewById(R.id.all_song_rv);
        // All three inserted songs are listed before any search.
        assertEquals(3, songs.getAdapter().getItemCount());
        // Android filters on a worker thread (Robolectric runs the whole filter in place); that part
        // leaves the shown list alone.
        Method performFiltering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        performFiltering.setAccessible(true);
        performFiltering.invoke(((Filterable) songs.getAdapter()).getFilter(), "tone");
        // The count is unchanged because only the publish step may alter the shown list.
        assertEquals(3, songs.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.search_song_edit_text)).setText("tone");
        // Typing starts a real filter pass; "tone" leaves Alpha Tone and Gamma Tone, so two rows
        // remain.
        waitFor(() -> songs.getAdapter().getItemCount() == 2);
        // Row 1 of the filtered list is Gamma Tone.
        row(activity, R.id.all_song_rv, 1).performClick();
        assertEquals("Gamma Tone", text(activity, R.id.select_song_name));
        // The end time is the 10000 ms duration shown as minutes and seconds.
        assertEquals("00:10", text(activity, R.id.end_time));
        assertTrue(SdcardMusicFragmentt.MPLAYER.isPlaying());
        // A song whose file is gone does not play and hides the player's controls; the next pick plays.
        new File(music, "Alpha Tone.mp3").delete();
        row(activity, R.id.all_song_rv, 0).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.song_layout_seekbar).getVisibility());
        row(activity, R.id.all_song_rv, 1).performClick();
        assertTrue(SdcardMusicFragmentt.MPLAYER.isPlaying());
        activity.findViewById(R.id.next_btn_img_q).performClick();
        // Next is refused with this toast until a range has been chosen on the bar.
        assertEquals("Please select range", ShadowToast.getTextOfLatestToast());
        trimAndCheckResult(activity, R.id.rangeSeekBar, R.id.finalSeconds, R.id.next_btn_img_q);
    }

    @Test
    public void onlineSongIsDownloadedWithProgressAndTrimmed() throws Exception {
        // The exact bytes served are kept for comparison with the downloaded file.
        byte[] song = Files.readAllBytes(mp3(new File(music, "served.mp3")).toPath());
        // Port 0 lets the system pick a free port, which is then read back for the song URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/song.mp3", exchange -> {
            exchange.sendResponseHeaders(200, song.length);
            exchange.getResponseBody().write(song);
            exchange.close();
        });
        server.start();
        // set returns the element it replaces; it is kept so the finally block can restore the
        // shared static list.
        MediaMetaData original = LocalMusicFragmentO.ONLINE_SONGS.set(0,
                new MediaMetaData("http://127.0.0.1:" + server.getAddress().getPort() + "/song.mp3", "Local Song"));
        // No context handles /gone.mp3, so this download fails on the server side.
        MediaMetaData second = LocalMusicFragmentO.ONLINE_SONGS.set(1,
                new MediaMetaData("http://127.0.0.1:" + server.getAddress().getPort() + "/gone.mp3", "Gone Song"));
        try {
            AllMusicsActivity activity = showTab(0);
            // A song the server no longer has is offered for download again, and no file is left.
            View gone = row(activity, R.id.online_music_rv, 1);
            gone.findViewById(R.id.download_icon).performClick();
            // The spinner being hidden marks the end of the failed attempt.
            waitFor(() -> gone.findViewById(R.id.downloading_progress).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, gone.findViewById(R.id.download_icon).getVisibility());
            assertEquals(View.GONE, gone.findViewById(R.id.used_text).getVisibility());
            // Downloads go to VideoMaker/onlineaudio/<title>.mp3 under the files dir; no partial
            // file may stay for a failed one.
            assertFalse(new File(activity.getFilesDir(), "VideoMaker/onlineaudio/Gone Song.mp3").exists());
            View row = row(activity, R.id.online_music_rv, 0);
            row.findViewById(R.id.download_icon).performClick();
            // The used label appearing marks a finished download.
            waitFor(() -> row.findViewById(R.id.used_text).getVisibility() == View.VISIBLE);
            CircleProgressBar progress = row.findViewById(R.id.downloading_progress);
            assertEquals(100, progress.getProgress());
            assertEquals(View.GONE, progress.getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.download_icon).getVisibility());
            assertArrayEquals(song, Files.readAllBytes(new File(activity.getFilesDir(), "VideoMaker/onlineaudio/Local Song.mp3").toPath()));
            row.performClick();
            assertEquals("Local Song", text(activity, R.id.select_song_nameO));
            assertEquals("00:10", text(activity, R.id.end_timeO));
            trimAndCheckResult(activity, R.id.rangeSeekBarO, R.id.finalSecondsO, R.id.next_btn_imgO);
        } finally {
            LocalMusicFragmentO.ONLINE_SONGS.set(0, original);
            LocalMusicFragmentO.ONLINE_SONGS.set(1, second);
            server.stop(0);
        }
    }

    @Test
    public void switchingTabsStopsThePlayingSong() throws Exception {
        // A file placed at the download path beforehand makes the first online song count as
        // already downloaded, so a tap plays it.
        File downloaded = new File(app.getFilesDir(), "VideoMaker/onlineaudio/" + LocalMusicFragmentO.ONLINE_SONGS.get(0).getMediaTitle() + ".mp3");
        downloaded.getParentFile().mkdirs();
        mp3(downloaded);
        AllMusicsActivity activity = showTab(0);
        row(activity, R.id.online_music_rv, 0).performClick();
        // The first fragment is expected to be the online tab, whose player is read from its
        // MPLAYER field.
        MediaPlayer online = ((LocalMusicFragmentO) activity.getSupportFragmentManager().getFragments().get(0)).MPLAYER;
        assertTrue(online.isPlaying());
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        // Switching without animation lets one idle complete the page change.
        pager.setCurrentItem(1, false);
        idle();
        // END is the shadow player's state after release, so the online song was released, not
        // only paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(online).getState());
        row(activity, R.id.all_song_rv, 0).performClick();
        MediaPlayer sdCard = SdcardMusicFragmentt.MPLAYER;
        assertTrue(sdCard.isPlaying());
        pager.setCurrentItem(0, false);
        idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sdCard).getState());
        // Leaving the screen ends the song list's UI queue loop: nothing stays scheduled.
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ZERO means no task is left on the main looper after a further second of idling.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void pagedAudioQueryReturnsMatchingSongsFromOffsetToLimit() {
        AudioGet audioGet = AudioGet.getInstance(app);
        assertEquals(Arrays.asList("Gamma Tone"), names(audioGet.getAllAudioContent(AudioGet.externalContentUri, 1, 2, "tone")));
        // With "tone", offset 1 and limit 2, the matches Alpha Tone and Gamma Tone skip one,
        // leaving Gamma Tone; with "a" all three match and the limit keeps the first two.
        assertEquals(Arrays.asList("Alpha Tone", "Beta Beat"), names(audioGet.getAllAudioContent(AudioGet.externalContentUri, 0, 2, "a")));
    }

    private void trimAndCheckResult(AllMusicsActivity activity, int bar, int finalSeconds, int next) throws Exception {
        View rangeSeekBar = activity.findViewById(bar);
        // On the 10 s song, taps at 25% and 75% move the thumbs to 2.5 s and 7.5 s, a 5 s range
        // shown as 00:05.
        touch(rangeSeekBar, 0.25f);
        touch(rangeSeekBar, 0.75f);
        assertEquals("00:05", text(activity, finalSeconds));
        activity.findViewById(next).performClick();
        // The trim runs off the main thread; the screen finishing marks that the result is set.
        waitFor(activity::isFinishing);
        File trimmed = new File(activity.getFilesDir(), "VideoMaker/temp_audio/temp.mp3");
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                trimmed.getPath()).start();
        // The trimmed file must be 5 s long within 0.1 s.
        assertEquals(5.0, Double.parseDouble(new String(ffprobe.getInputStream().readAllBytes()).trim()), 0.1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result data is a Uri parsed from the plain file path, not a content URI.
        assertEquals(Uri.parse(trimmed.getPath()), shadowOf(activity).getResultIntent().getData());
        MusicData musicData = app.getMusicData();
        assertEquals(trimmed.getPath(), musicData.track_data);
    }

    private AllMusicsActivity showTab(int tab) {
        // The controller is stored in shown so a test can pause and destroy the same activity
        // later.
        shown = Robolectric.buildActivity(AllMusicsActivity.class).setup();
        AllMusicsActivity activity = shown.get();
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        idle();
        return activity;
    }

    // A tap at a point of the bar (0 = left end, 1 = right end) moves the nearer thumb there.
    private static void touch(View bar, float position) {
        // x is measured inside the padding: with width 1000 and 20 px padding on each side, 0.25
        // gives 20 + 0.25 * 960 = 260.
        float x = bar.getPaddingLeft() + position * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; y = 1 keeps
        // the touch inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }

    // The row on screen, as a user taps it.
    private static View row(Activity activity, int list, int position) throws InterruptedException {
        RecyclerView recyclerView = activity.findViewById(list);
        // getChildAt counts attached views, so it matches the adapter position only while the list
        // sits at its top.
        waitFor(() -> recyclerView.getChildCount() > position);
        return recyclerView.getChildAt(position);
    }

    private static File mp3(File file) throws Exception {
        // sine=duration=10 makes a 10 s tone, -y overwrites an existing file, and inheritIO shows
        // ffmpeg errors in the test output.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=duration=10",
                file.getPath()).inheritIO().start().waitFor());
        return file;
    }

    private static List<String> names(List<audioContent> songs) {
        List<String> names = new ArrayList<>();
        for (audioContent song : songs) {
            names.add(song.getName());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The wait is capped at 500 rounds of about 20 ms; the final assertion fails the test if
        // the condition never holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
