/*
 * Lets the user pick a track from one of two tabbed fragment pages and returns the choice to the
 * caller. Both fragments are built once in onCreate and share one MediaPlayer, with this activity
 * as their song-click listener. Switching pages releases the current player and gives a fresh one
 * to the page just selected. When a fragment reports a song through loaduri, the track goes back
 * as the activity result and through the application singleton, and the activity finishes.
 */
package com.dorsatia.withmusic.videoactivity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.fragment.LocalMusicFragmentO;
import com.dorsatia.withmusic.fragment.SdcardMusicFragmentt;
import com.dorsatia.withmusic.interfaces.OnSongClickListener;
import com.dorsatia.withmusic.model.MusicData;

public class AllMusicsActivity extends AppCompatActivity implements OnSongClickListener {
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Static and set in each onCreate from the application context, so it stays null until this
     * activity has been created once.
     */
    public static String PACKAGE_NAME;
    private LocalMusicFragmentO localMusicFragment;
    private SdcardMusicFragmentt sdcardMusicFragment;
    /**
     * Created with the activity and replaced on every page change; both fragments receive this
     * first instance at construction, and each replacement goes only to the selected page's
     * fragment.
     */
    private MediaPlayer mPlayer = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.all_audio_music_layout);
        // Pads the root view by the system-bar insets, since EdgeToEdge lets content draw under
        // the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        PACKAGE_NAME = getApplicationContext().getPackageName();

        localMusicFragment = new LocalMusicFragmentO(mPlayer, this);
        sdcardMusicFragment =new SdcardMusicFragmentt(mPlayer,this);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        MusicPagerAdapter adapter = new MusicPagerAdapter(this);
        viewPager.setAdapter(adapter);

        // Tab titles follow adapter positions: 0 is the local fragment and 1 the SD card fragment.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            switch (position) {
                case 0:
                    tab.setText("Online");
                    break;
                case 1:
                    tab.setText("SD Card");
                    break;
            }
        }).attach();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Stops and frees whatever the previous page was playing; an IllegalStateException
                // from a player in an unusable state is swallowed, so a new player is still
                // created.
                if (mPlayer != null) {
                    try {
                        if (mPlayer.isPlaying()) {
                            mPlayer.pause();
                        }
                        mPlayer.release();
                    } catch (IllegalStateException unused) {
                    }
                }
                mPlayer = new MediaPlayer();
                // Only the fragment on the selected page gets the new player; the other fragment
                // keeps its earlier reference.
                if (position == 0) {
                    localMusicFragment.MPLAYER = mPlayer;
                } else if (position == 1) {
                    SdcardMusicFragmentt.MPLAYER = mPlayer;
                }
            }
        });
    }

    private class MusicPagerAdapter extends FragmentStateAdapter {
        public MusicPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the instances made in onCreate, so the fragments keep the player and
            // listener given there; any position beyond 1 falls back to the local fragment.
            switch (position) {
                case 0:
                    return localMusicFragment;
                case 1:
                    return sdcardMusicFragment;
                default:
                    return localMusicFragment;
            }
        }

        @Override
        public int getItemCount() {
            return 2; // Number of tabs
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void loaduri(String track_data, long duration) {
        // The track string goes back twice: parsed as a Uri in the result intent, and stored
        // unparsed in MusicData on the application. Duration is multiplied by 1000, so 215 becomes
        // 215000.
        MusicData musicData = new MusicData();
        setResult(RESULT_OK, new Intent().setData(Uri.parse(track_data)));
        musicData.track_data = track_data;
        musicData.track_duration = duration * 1000;
        MyApplication.getInstance().setMusicData(musicData);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the current player and clears the field, so a later null check sees no player.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
