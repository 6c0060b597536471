/*
 * Lets the user pick a device song, play it, mark a start and end on a range bar, and cut that
 * span into a new MP3 with FFmpeg. Songs come from MediaFacer into AllMusicQAdapter; a click loads
 * the song into the shared static MPLAYER and also copies its bytes to audio_file/audio.mp3 in the
 * app's files directory. The range listener sets start and finalEndTime in whole seconds, and the
 * next button uses them to build FFmpeg arguments on a worker thread. The source is that private
 * copy on Android 10 and later, or the song's own file path before that. A successful cut hands
 * the output path and duration to onSongClickListener.loaduri, while FFmpeg statistics reach the
 * progress dialog through a queue that the main thread drains every 250 ms.
 */
package com.dorsatia.withmusic.fragment;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.LogCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;
import com.dorsatia.withmusic.MediaFacer.AudioGet;
import com.dorsatia.withmusic.MediaFacer.MediaFacer;
import com.dorsatia.withmusic.MediaFacer.mediaHolders.audioContent;
import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.adapter.AllMusicQAdapter;
import com.dorsatia.withmusic.interfaces.OnSongClickListener;
import com.dorsatia.withmusic.util.ConstantString;
import com.dorsatia.withmusic.util.DialogUtil;
import com.dorsatia.withmusic.view.RangeSeekBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is its own Runnable so that playSongAudio can start a thread that tracks the
 * player's position.
 */
public class SdcardMusicFragmentt extends Fragment implements Runnable{


    /**
     * Length of the chosen cut in whole seconds. It is zero until a range is picked, and zero also
     * blocks the next button.
     */
    private int finalEndTime = 0;
    /**
     * Start of the cut in whole seconds, truncated from the range bar's millisecond value and
     * passed to FFmpeg as -ss.
     */
    private long start;

    RecyclerView allSongRv;
    AllMusicQAdapter allMusicQadapter;

    /**
     * Static, so all instances of this fragment share one player. It is replaced on each song
     * click and released and nulled in onPause, onResume and onDestroy.
     */
    public static MediaPlayer MPLAYER;
    /**
     * Last playback position in milliseconds, written about once a second by the thread in run.
     */
    private static int CURRENTPOSITION;
    private static audioContent AUDIO_CONTENT;
    /**
     * Set only when a player is built while MPLAYER is null; the try block closes this descriptor
     * when it exits.
     */
    private static AssetFileDescriptor FILE;
    private static String FILE_SIMPLE;
    LinearLayoutManager linearLayoutManager;
    EndlessRecyclerViewScrollListener listener;
    /**
     * MAX_LIMIT is the page size for the scroll loader. A page shorter than 20 items clears
     * hasMore and stops further loads.
     */
    int page = 0;
    int MAX_LIMIT = 20;
    ArrayList<audioContent> listItems;
    ArrayList<audioContent> audioContents = new ArrayList<>();
    boolean hasMore = true;

    String searchString = "";
    EditText search_song_edit_text;

    /**
     * Thread-safe queue, because FFmpeg statistics callbacks add to it from other threads while
     * the main-thread loop polls it.
     */
    private Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<>();
    private Handler handler = new Handler();
    private Runnable runnable;
    private Statistics newStatistics;
    private AlertDialog progressDialog;

    private TextView selectSongName,startTime,endTime,finalSeconds;
    private RelativeLayout btnPlayVideo,nextBtnImg;
    private RangeSeekBar rangeSeekbar;
    /**
     * Duration as given by audioContent.getDuration. The code treats it as milliseconds in
     * formateTimeUnit and the range bar, and uses it as the divisor for progress.
     */
    private long totalSecond;

    private File dest;

    /**
     * FFmpeg argument array, rebuilt per cut; in the Q paths it is rebuilt only when the copied
     * file exists.
     */
    private String [] inputCo;
    private LinearLayout progress,songLayoutSeekbar;

    private OnSongClickListener onSongClickListener;

    /**
     * Leaves MPLAYER and onSongClickListener as they are.
     */
    public SdcardMusicFragmentt(){

    }

    /**
     * Stores the caller's player in the static field, which replaces the player of any other
     * instance.
     */
    public SdcardMusicFragmentt(MediaPlayer mPlayer,OnSongClickListener onSongClickListener){
        MPLAYER = mPlayer;
        this.onSongClickListener = onSongClickListener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_music_q_layout,container,false);
        listItems = new ArrayList<>();
        // Drains every queued UI action on the main thread, then schedules itself again, so this
        // loop polls the queue every 250 ms until onDestroyView removes it. Callbacks from FFmpeg
        // threads only enqueue work here and never touch views directly.
        runnable = () -> {
            while (true) {
                Callable<Object> action = actionQueue.poll();
                if (action != null) {
                    try {
                        action.call();
                    } catch (Exception e) {
                        // ignore error
                    }
                } else {
                    break;
                }
            }
            waitForUIAction();
        };
        // Starts the first 250 ms tick; after that, runnable reschedules itself at the end of each
        // run.
        waitForUIAction();
        initViews(view);
        return view;
    }

    /**
     * Fetches one page of external audio matching searchString, passing offset and limit straight
     * to MediaFacer.
     */
    private ArrayList<audioContent> createItems(int offset, int limit, String searchString){
        return MediaFacer.withAudioContex(getContext()).getAllAudioContent(AudioGet.externalContentUri,offset,limit,searchString);
    }

    /**
     * Finds every view, sets initial texts, and wires the list, search box, play button, range bar
     * and next button. Controls and the progress row start hidden.
     */
    private void initViews(View view){
        songLayoutSeekbar = view.findViewById(R.id.song_layout_seekbar);
        songLayoutSeekbar.setVisibility(View.GONE);
        progress = view.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        search_song_edit_text = view.findViewById(R.id.search_song_edit_text);
        search_song_edit_text.addTextChangedListener(searchTextSong);
        selectSongName = view.findViewById(R.id.select_song_name);
        startTime = view.findViewById(R.id.start_time);
        endTime = view.findViewById(R.id.end_time);
        nextBtnImg = view.findViewById(R.id.next_btn_img_q);
        btnPlayVideo = view.findViewById(R.id.btnPlayVideo);
        finalSeconds = view.findViewById(R.id.finalSeconds);
        rangeSeekbar = view.findViewById(R.id.rangeSeekBar);

        // This exact text acts as the "no song chosen" marker that the next button checks.
        selectSongName.setText("Select a song");
        startTime.setText("00:00");
        endTime.setText("00:00");
        finalSeconds.setText("00:00");

        allSongRv = view.findViewById(R.id.all_song_rv);
        allSongRv.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getContext());
        allSongRv.setLayoutManager(linearLayoutManager);
        // Paging listener: each page asks MediaFacer for more songs, appends them to listItems and
        // refreshes the whole adapter.
        listener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if(hasMore){
                    // For page 2 the offset is 2 × 20 = 40 and the limit passed is 40 + 20 = 60.
                    int offset = page * MAX_LIMIT;
                    int limit = offset+MAX_LIMIT;
                    List<audioContent> moreSongs = createItems(offset,limit,searchString);
                    Log.e("Count","Song Count : "+moreSongs.size());
                    // Loading continues only while a page returns exactly MAX_LIMIT (20) songs; 19
                    // or 0 ends it.
                    hasMore = moreSongs.size() == MAX_LIMIT;
                    listItems.addAll(moreSongs);
                    allMusicQadapter.notifyDataSetChanged();
                }

            }
        };
        allSongRv.addOnScrollListener(listener);


        // The adapter starts with the full unpaged list from MediaFacer rather than with
        // listItems.
        allMusicQadapter = new AllMusicQAdapter(getContext(),MediaFacer.withAudioContex(getContext()).getAllAudioContent(AudioGet.externalContentUri));
        allSongRv.setAdapter(allMusicQadapter);
        // Song click: shows the controls and sets the name, the 00:00 start and the end time. It
        // resets the range to 0 through the duration and clears finalEndTime, so the next button
        // asks for a new range. Then it loads and plays the song.
        allMusicQadapter.setOnSongClickListener(new AllMusicQAdapter.OnSongClickClickListener() {
            @Override
            public void onSongClickListener(audioContent audioContent, Uri songUri) {
                songLayoutSeekbar.setVisibility(View.VISIBLE);
                AUDIO_CONTENT = audioContent;
                selectSongName.setText(audioContent.getName());
                startTime.setText("00:00");
                totalSecond = audioContent.getDuration();
                endTime.setText(formateTimeUnit((int) audioContent.getDuration()));
                rangeSeekbar.resetSelectedValues();
                finalEndTime = 0;
                finalSeconds.setText("00:00");
                rangeSeekbar.setRangeValues(0,totalSecond);
                // Must come after AUDIO_CONTENT is set, because playSongAudio reads its URI.
                playSongAudio();
            }
        });
        progressDialog = DialogUtil.createProgressDialog(getActivity(), "Save Audio...");

        // Toggles play and pause and swaps the icon to show the action the next tap will take.
        btnPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MPLAYER.isPlaying()){
                    MPLAYER.pause();
                    btnPlayVideo.setBackgroundResource(R.drawable.ic_media_play);
                }else{
                    MPLAYER.start();
                    btnPlayVideo.setBackgroundResource(R.drawable.ic_media_pause);
                }
            }
        });

        // Called with millisecond values. Playback jumps to the new start, and the start label and
        // cut length are updated from whole seconds.
        rangeSeekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {

                MPLAYER.seekTo(minValue);

                MPLAYER.start();
                btnPlayVideo.setBackgroundResource(R.drawable.ic_media_pause);

                startTime.setText(formateTimeUnit(minValue));
                // Truncates to seconds: a minimum of 65400 ms gives start 65.
                start = TimeUnit.MILLISECONDS.toSeconds(minValue);
                long end = TimeUnit.MILLISECONDS.toSeconds(maxValue);
                // With a minimum of 65400 and a maximum of 130900 ms, end is 130 and start is 65,
                // so finalEndTime is 65 and the label reads "01:05". With 1200 and 1900 ms both
                // round down to 1, so the length is 0 and the next button rejects it.
                finalEndTime = (int) (end - start);
                int s = finalEndTime % 60;
                int m = (finalEndTime / 60) % 60;
                int h = (finalEndTime/ 60) / 60;
                finalSeconds.setText(String.format("%02d", m) + ":" + String.format("%02d", s));

            }
        });

        // Checks that a song and a non-zero range were chosen, then runs the cut. Android 10 and
        // later read the private copy; older versions read the song's file path.
        nextBtnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compares against the initial label text that the song click replaces.
                if(selectSongName.getText().equals("Select a song")){
                    Toast.makeText(getActivity(), "Please select song", Toast.LENGTH_SHORT).show();
                }else if(finalEndTime == 0){
                    Toast.makeText(getActivity(), "Please select range", Toast.LENGTH_SHORT).show();
                }else{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ExecuteTaskQ();
                    } else{
                        ExecuteTask();
                    }
                }
            }
        });


    }

    /**
     * Builds a fresh MediaPlayer on the song's content URI and copies the song to
     * files/audio_file/audio.mp3, overwriting the copy from any earlier song. It then prepares and
     * starts playback synchronously, publishes the player in MPLAYER, and starts the
     * position-tracking thread.
     */
    private void playSongAudio(){
            Uri uriSong = Uri.parse(AUDIO_CONTENT.getAssetFileStringUri());
            if(MPLAYER == null) {
                MediaPlayer mediaPlayer = new MediaPlayer();
                try (AssetFileDescriptor assetFileDescriptor = getActivity().getContentResolver().openAssetFileDescriptor(uriSong, "r")) {
                    mediaPlayer.setDataSource(assetFileDescriptor);
                    FileInputStream inputStream = assetFileDescriptor.createInputStream();
                    String filePath = getActivity().getFilesDir().getAbsolutePath();
                    // mkdir creates only this last folder; the files directory above it already
                    // belongs to the app.
                    File cacheDir = new File(filePath, "audio_file");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdir();
                    }

                    File file = new File(cacheDir, "audio.mp3");

                    // The copy reads the same descriptor the player was given, and it completes
                    // before prepare, so the copy exists before any cut can start.
                    copyInputStremToFile(inputStream, file);
                    // Only this branch keeps the descriptor in FILE; the branch below does not.
                    FILE = assetFileDescriptor;

                    mediaPlayer.setLooping(false);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    MPLAYER = mediaPlayer;
                    btnPlayVideo.setBackgroundResource(R.drawable.ic_media_pause);
                    // A new tracking thread per played song runs this fragment's run method.
                    Thread thread = new Thread(this);
                    thread.start();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Nothing plays, so the new player is released and the controls hidden, as
                    // after clearMediaPlayer.
                    mediaPlayer.release();
                    songLayoutSeekbar.setVisibility(View.GONE);
                }

            }else{
                // The old player is released and nulled before the new one is built, so if the try
                // fails MPLAYER stays null.
                MPLAYER.release();
                MPLAYER = null;
                MediaPlayer mediaPlayer = new MediaPlayer();
                try (AssetFileDescriptor assetFileDescriptor = getActivity().getContentResolver().openAssetFileDescriptor(uriSong, "r")) {
                    mediaPlayer.setDataSource(assetFileDescriptor);
                    FileInputStream inputStream = assetFileDescriptor.createInputStream();
                    String filePath = getActivity().getFilesDir().getAbsolutePath();
                    File cacheDir = new File(filePath, "audio_file");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdir();
                    }

                    File file = new File(cacheDir, "audio.mp3");

                    copyInputStremToFile(inputStream, file);
                    mediaPlayer.setLooping(false);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    MPLAYER = mediaPlayer;
                    btnPlayVideo.setBackgroundResource(R.drawable.ic_media_pause);
                    Thread thread = new Thread(this);
                    thread.start();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Nothing plays, so the new player is released and the controls hidden, as
                    // after clearMediaPlayer.
                    mediaPlayer.release();
                    songLayoutSeekbar.setVisibility(View.GONE);
                }

            }
    }

    /**
     * Streams the input into the file in 4096-byte chunks and always closes the input in the
     * finally block. Errors are printed but not rethrown, so the caller goes on with whatever part
     * of the file was written.
     */
    private void copyInputStremToFile(FileInputStream in, File file) {
        try {
            try (OutputStream outputStream = new FileOutputStream(file)) {
                // Read the file
                byte[] buffer = new byte[4096];
                int length;
                // read returns -1 at end of stream; a short read writes only its length bytes.
                while ((length = in.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts FFmpeg without blocking and returns at once. The session callback runs when the
     * session ends, and only success forwards filePath and totalSecond to
     * onSongClickListener.loaduri. Cancellation and errors are only printed.
     */
    private void loadFFMPEG(final String [] input, final String filePath){



        // The arguments read like "-ss 65 -y -i <source> -t 65 -vn -acodec copy <dest>": seek 65 s
        // into the input, keep 65 s, overwrite the output, drop any video, and copy the audio
        // stream without re-encoding.
        FFmpegKit.executeWithArgumentsAsync(input,
                session -> {
                    if (ReturnCode.isSuccess(session.getReturnCode())) {

                        System.out.println("FFMPEG SUCCESS: " + session.getState().name());
                        onSongClickListener.loaduri(filePath, totalSecond);

                    } else if (ReturnCode.isCancel(session.getReturnCode())) {

                        System.out.println("FFMPEG CANCELLED: " + session.getReturnCode());

                    } else if (session.getReturnCode().isValueError()) {

                        // The error text is the last log line the session collected.
                        System.out.println("FFMPEG ERROR: " + session.getAllLogs().get(session.getAllLogs().size() - 1).getMessage());
                    }

                },
                log -> System.out.println("FFMPEG LOG: " + log.getMessage()),
                statistics -> System.out.println("FFMPEG STATS: " + statistics.getSpeed()));

    }

    /**
     * Dismisses the current dialog at once and queues a new one with a different message, which
     * the queue loop builds on its next tick.
     */
    private void hideProgressDialog() {
        progressDialog.dismiss();
        addUIAction(new Callable<Object>() {
            @Override
            public Object call() {
                progressDialog = DialogUtil.createProgressDialog(getActivity(), "Encoding video");
                return null;
            }
        });

    }

    /**
     * Filters the adapter's list in memory on each edit, without querying MediaFacer again.
     */
    TextWatcher searchTextSong = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            allMusicQadapter.getFilter().filter(s);
        }
    };

    private void loadAudioData(){
    }

    /**
     * Splits milliseconds into whole minutes and the remaining seconds. 125000 ms gives 2 and 5,
     * shown as "02:05"; minutes are not wrapped at an hour, so 3700000 ms shows "61:40".
     */
    private String formateTimeUnit(int millis){
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Hides the controls, pauses and releases any player, and nulls the static field. An
     * IllegalStateException from a player in a bad state is swallowed so the field is still
     * cleared.
     */
    private void clearMediaPlayer(){
        songLayoutSeekbar.setVisibility(View.GONE);
        if (MPLAYER != null) {
            try {
                if (MPLAYER.isPlaying()) {
                    MPLAYER.pause();
                }
                MPLAYER.release();
            } catch (IllegalStateException ignored) {
            }

            MPLAYER = null;
        }
    }

    /**
     * Playback stops whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        clearMediaPlayer();
        super.onPause();
    }
    /**
     * Clearing the player again here means a returning fragment always shows hidden controls and
     * needs a new song click.
     */
    @Override
    public void onResume() {
        clearMediaPlayer();
        super.onResume();
        // Re-registers the global FFmpeg callbacks each time the fragment resumes.
        setActive();
    }

    private void setActive() {
        enableLogCallback();
        enableStatisticsCallback();
    }

    /**
     * Registers a global FFmpegKit statistics listener that does no UI work itself. It queues a
     * task that stores the latest statistics and refreshes the dialog on the main thread.
     */
    private void enableStatisticsCallback() {
        FFmpegKitConfig.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(final Statistics statistics) {
                addUIAction(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        newStatistics = statistics;
                        updateProgressDialog();
                        return null;
                    }
                });
            }
        });
    }

    /**
     * One tick of the queue loop: posts runnable to the main-thread handler after 250 ms.
     */
    private void waitForUIAction() {
        handler.postDelayed(runnable, 250);
    }

    /**
     * Callable from any thread; the work runs on the next tick of the main-thread loop.
     */
    private void addUIAction(final Callable<Object> action) {
        actionQueue.add(action);
    }

    /**
     * Returns early until statistics have arrived, and updates nothing while FFmpeg's reported
     * time is zero or less.
     */
    private void updateProgressDialog() {
        if(newStatistics == null){
            return ;
        }
        final int timeInMilliseconds = (int) newStatistics.getTime();
        if (timeInMilliseconds > 0) {
            int totalDuration = (int) (totalSecond);
            int percentage;
            BigDecimal bigDecimalTime = new BigDecimal(timeInMilliseconds);
            BigDecimal bigDecimalTotal = new BigDecimal(totalDuration);

            // Multiplies the statistics time by 100, divides by totalSecond rounding half-up to a
            // whole number, then integer-divides that by 1000.
            percentage = (Integer.valueOf(bigDecimalTime.multiply(new BigDecimal(100)).divide(bigDecimalTotal, 0, BigDecimal.ROUND_HALF_UP).toString()).intValue()) / 1000;
            // The dialog may not contain this text view, so the update is skipped when it is null.
            final TextView progressText = progressDialog
                    .findViewById(R.id.progressDialogText);
            if (progressText != null) {
                progressText.setText(String.format("Save Audio... %s %%",percentage));
            }

        }
    }

    /**
     * Registers an empty global log listener; session logs still reach the per-session callback in
     * loadFFMPEG.
     */
    private void enableLogCallback() {

        FFmpegKitConfig.enableLogCallback(new LogCallback() {

            @Override
            public void apply(com.arthenica.ffmpegkit.Log log) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        // Stops this view's queue loop; onCreateView starts a new one with the next view.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    /**
     * Releases the shared player when the fragment is destroyed, tolerating a player in an invalid
     * state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(MPLAYER != null){
            try{
                MPLAYER.release();
            }catch (IllegalStateException e){

            }
            MPLAYER = null;
        }
    }

    /**
     * Background loop started once per played song. It reads the duration once, then every second
     * stores the current position in CURRENTPOSITION until the end is reached or MPLAYER becomes
     * null.
     */
    @Override
    public void run() {
        if (MPLAYER == null)
            return;
        int duration;
        try {
            // Throws IllegalStateException for a player in an invalid state, which ends the
            // thread.
            duration = MPLAYER.getDuration();
            int position = 0;
            while (MPLAYER != null && position < duration) {
                try {
                    Thread.sleep(1000);
                    // An exception here, for example from a player released meanwhile, or an
                    // interrupted sleep, ends the loop.
                    position = MPLAYER.getCurrentPosition();
                } catch (Exception e) {
                    return;
                }
                CURRENTPOSITION = position;
            }
        }catch (IllegalStateException e){
            return;
        }


    }



    private void ExecuteTaskQ(){
        // A new single-thread executor is created for each cut, so the file work and the FFmpeg
        // start stay off the main thread. It is shut down once the task is queued, so its thread
        // ends after the task.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String filePath = getActivity().getFilesDir().getAbsolutePath();
                File cacheDir = new File(filePath, ConstantString.MainFolderName);
                if(!cacheDir.exists()){
                    cacheDir.mkdir();
                }
                File folder = new File(cacheDir, "temp_audio");
                if(!folder.exists()){
                    folder.mkdir();
                }
                // Each cut overwrites the same temp.mp3, and the -y flag lets FFmpeg replace it.
                dest = new File(folder, "temp.mp3");

                String filePath1 = getActivity().getFilesDir().getAbsolutePath();
                // This is the copy that playSongAudio wrote for the song currently selected.
                File file = new File(filePath1, "audio_file/audio.mp3");
                // When the copy is missing, inputCo keeps the arguments from an earlier cut.
                if (file.exists()) {
                    inputCo = new String[]{"-ss", String.valueOf(start), "-y", "-i", file.getPath(), "-t", String.valueOf(finalEndTime), "-vn", "-acodec", "copy", dest.getPath()};

                }
                loadFFMPEG(inputCo, dest.getPath());
            }
        });
        executor.shutdown();

    }

    /**
     * Runs the cut on a one-off worker thread, using the song's own file path instead of the
     * private copy.
     */
    private void ExecuteTask(){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String filePath = getActivity().getFilesDir().getAbsolutePath();
                // Both folder levels are named in one path, but mkdir creates only the last one.
                File cacheDir = new File(filePath, ConstantString.MainFolderName+"/temp_audio");
                if (!cacheDir.exists()) {
                    cacheDir.mkdir();
                }
                dest = new File(cacheDir, "temp.mp3");
                // Same arguments as the Q path, except the input is the path reported by
                // AUDIO_CONTENT.
                inputCo = new String[]{"-ss", String.valueOf(start), "-y", "-i", AUDIO_CONTENT.getFilePath(), "-t", String.valueOf(finalEndTime), "-vn", "-acodec", "copy", dest.getPath()};
                loadFFMPEG(inputCo, dest.getPath());
            }
        });
        executor.shutdown();

    }

    /**
     * Loads the full external audio list in the background and stores it in audioContents as well
     * as returning it.
     */
    private class getAudioTask extends AsyncTask<Object, Integer, ArrayList<audioContent>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<audioContent> doInBackground(Object... voids) {
            audioContents = MediaFacer.withAudioContex(getContext()).getAllAudioContent(AudioGet.externalContentUri);
            return audioContents;
        }

        @Override
        protected void onPostExecute( ArrayList<audioContent> objects) {
            super.onPostExecute(objects);

        }
    }

    /**
     * AsyncTask version of the Q cut: folders and dest are set in the background, and the
     * arguments are built and FFmpeg started in onPostExecute on the main thread.
     */
    private class LoadAsynckQ extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            String filePath = getActivity().getFilesDir().getAbsolutePath();
            File cacheDir = new File(filePath, ConstantString.MainFolderName);
            if(!cacheDir.exists()){
                cacheDir.mkdir();
            }
            File folder = new File(cacheDir, "temp_audio");
            if(!folder.exists()){
                folder.mkdir();
            }
            dest = new File(folder, "temp.mp3");

            return null;
        }

        /**
         * dest was set in doInBackground, which runs before this method.
         */
        @Override
        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);

            String filePath1 = getActivity().getFilesDir().getAbsolutePath();
            File file = new File(filePath1, "audio_file/audio.mp3");
            // When audio_file/audio.mp3 is missing, inputCo keeps its earlier value.
            if (file.exists()) {
                inputCo = new String[]{"-ss", String.valueOf(start), "-y", "-i", file.getPath(), "-t", String.valueOf(finalEndTime), "-vn", "-acodec", "copy", dest.getPath()};

            }
            loadFFMPEG(inputCo, dest.getPath());

        }
    }

    /**
     * AsyncTask version of the pre-Q cut, reading the song's file path.
     */
    private class LoadAsynck extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            String filePath = getActivity().getFilesDir().getAbsolutePath();
            File cacheDir = new File(filePath, ConstantString.MainFolderName+"/temp_audio");
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            dest = new File(cacheDir, "temp.mp3");
            return null;
        }

        /**
         * The arguments are built on the main thread from the start, finalEndTime and
         * AUDIO_CONTENT values current at that moment.
         */
        @Override
        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            inputCo = new String[]{"-ss", String.valueOf(start), "-y", "-i", AUDIO_CONTENT.getFilePath(), "-t", String.valueOf(finalEndTime), "-vn", "-acodec", "copy", dest.getPath()};
            loadFFMPEG(inputCo, dest.getPath());

        }
    }

    /**
     * Maps a file to a MediaStore audio URI. If a row with the same DATA path exists, its _ID is
     * appended to the external audio URI; otherwise a row is inserted for an existing file, and
     * null is returned for a missing one.
     */
    private Uri getAudioContentUri(Context context, File audioFile) {
        String filePath = audioFile.getAbsolutePath();
        // Asks only for _ID, matched on the exact absolute path.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=? ",
                new String[]{filePath}, null);
        // The first match is used, and the cursor is closed on both branches before returning.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // The inserted row records only the path; insert returns the new row's URI.
            if (audioFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
