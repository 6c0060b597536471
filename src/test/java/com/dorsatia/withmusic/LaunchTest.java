/*
 * Robolectric tests that drive the launch flow: the splash screen, the three-page intro on first
 * start, and the dashboard. passSplash waits for the splash's native ad to fail and checks that no
 * ad view was added. It then advances the fake clock around the countdown and returns the intent
 * the splash started. reach checks that intent's target and builds that screen from it. The intro
 * stores completion as INTRO = 1 in the PREFS preferences, which is why the second splash run in
 * the first test goes straight to the dashboard.
 */
package com.dorsatia.withmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.dorsatia.withmusic.videoactivity.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import mediastore.MediaStoreProvider;

/**
 * Starts the app from its launcher screen, as the README's start command does, and prints each
 * screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void registerMediaStore() {
        // Registers MediaStoreProvider under the "media" authority, which MediaStore content Uris
        // use, before each test.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    // Waits for the native ad to fail on the main thread, then runs the 3.5 s timer.
    private static Intent passSplash(SplashActivity splash) throws InterruptedException {
        assertEquals(View.VISIBLE, splash.findViewById(R.id.loadingView).getVisibility());
        // Drops starts recorded so far, so the checks below see only a start made when the
        // countdown ends.
        shadowOf(splash.getApplication()).clearNextStartedActivities();
        View shimmer = splash.findViewById(R.id.shimmer_native_container_test);
        // Polls for up to about five seconds (500 rounds of 10 ms), idling the main looper each
        // round so callbacks posted to it run.
        for (int i = 0; i < 500 && shimmer.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, shimmer.getVisibility());
        assertEquals(0, ((LinearLayout) splash.findViewById(R.id.native_container)).getChildCount());
        // 3400 ms passes with no start and 200 more does start one, which places the countdown end
        // between 3.4 and 3.6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Fails unless the intent targets the expected class, then creates, starts and resumes that
     * screen with the same intent.
     */
    private static <T extends Activity> T reach(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("Reached screen: " + activity.getClass().getName());
        return activity;
    }

    @Test
    public void firstLaunchShowsIntroThenDashboardAndSecondGoesStraightThere() throws Exception {
        IntroActivity intro = reach(IntroActivity.class, passSplash(Robolectric.setupActivity(SplashActivity.class)));
        ViewPager pager = intro.findViewById(R.id.view_pager);
        // The pager must be on page 0, 1 and 2 before each press of next, with three dots each
        // time, and the press on the last page ends the intro.
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertEquals(3, ((LinearLayout) intro.findViewById(R.id.layoutDots)).getChildCount());
            intro.findViewById(R.id.btn_next).performClick();
        }
        assertTrue(intro.isFinishing());
        assertEquals(1, intro.getSharedPreferences("PREFS", 0).getInt("INTRO", 0));
        reach(DashboardActivity.class, shadowOf(intro).getNextStartedActivity());

        // Second launch in the same test: the INTRO flag written above makes the splash go to the
        // dashboard instead of the intro.
        reach(DashboardActivity.class, passSplash(Robolectric.setupActivity(SplashActivity.class)));
    }

    @Test
    public void backBeforeTheCountdownEndsOpensNoScreen() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        View shimmer = splash.get().findViewById(R.id.shimmer_native_container_test);
        for (int i = 0; i < 500 && shimmer.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Back is pressed and the activity torn down before the countdown ends; 4000 ms of fake
        // time then covers the whole timer, and still nothing is started.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }

    @Test
    public void skipEndsTheIntroOnTheFirstSlide() {
        // Started directly, without the splash, so only the skip button is exercised.
        IntroActivity intro = Robolectric.setupActivity(IntroActivity.class);
        intro.findViewById(R.id.btn_skip).performClick();
        assertEquals(1, intro.getSharedPreferences("PREFS", 0).getInt("INTRO", 0));
        assertEquals(DashboardActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
