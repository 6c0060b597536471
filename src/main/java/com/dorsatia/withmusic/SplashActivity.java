/*
 * Splash screen that blocks touches behind a loading overlay and shows a shimmer placeholder while
 * a native ad loads on a background thread. When the ad arrives, it is inflated into a small ad
 * layout and swapped in for the shimmer. On success or failure alike, createTimer starts a
 * countdown, and its end opens either the dashboard or the intro screen, depending on a stored
 * flag. onDestroy cancels that countdown, and view intents that reach a running instance are
 * turned into a content URI and printed.
 */
package com.dorsatia.withmusic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.dorsatia.withmusic.util.AppUtils;
import com.dorsatia.withmusic.videoactivity.DashboardActivity;

public class SplashActivity extends AppCompatActivity {
    /**
     * The countdown runs this long after the ad answer; with the 1000 ms tick set in createTimer,
     * onTick fires about once a second but does nothing, so only onFinish matters.
     */
    private static final long COUNTER_TIME_MILLISECONDS = 3500;

    private RelativeLayout loadingView;
    private ShimmerFrameLayout shimmerFrameLayout;
    private LinearLayout linearLayout;
    /**
     * Only createTimer sets this, so it stays null until an ad answer has come; onDestroy checks
     * for that before cancelling.
     */
    private CountDownTimer countDownTimer;

    // Posted with a short delay; currently does nothing.
    Runnable runnable = new Runnable() {

        @Override
        public void run() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.splash_layout);
        // EdgeToEdge draws content under the status and navigation bars, so the root view is
        // padded by their insets; returning the insets unchanged lets child views still see them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        AppUtils.loadFull(this);
        this.loadingView = findViewById(R.id.loadingView);
        new Handler(Looper.getMainLooper()).postDelayed(runnable, 400);
        this.shimmerFrameLayout = findViewById(R.id.shimmer_native_container_test);
        this.linearLayout = findViewById(R.id.native_container);
        // The shimmer stands in for the ad until the ad loads or fails, and both paths stop and
        // hide it.
        this.shimmerFrameLayout.setVisibility(View.VISIBLE);
        this.shimmerFrameLayout.startShimmer();
        // The loader is built and started off the main thread; the success path therefore reaches
        // the views through linearLayout.post, which runs on the UI thread.
        new Thread(() -> {
            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.aadvance_native));
            builder.forNativeAd(ad -> {
                // The ad view is inflated with no parent, so it takes its real layout only once it
                // is added to linearLayout.
                NativeAdView adView=(NativeAdView)((LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.native_small, null);
                AppUtils.populateNativeAdView(ad,adView);
                this.linearLayout.post(() -> {
                    this.shimmerFrameLayout.stopShimmer();
                    this.shimmerFrameLayout.setVisibility(View.GONE);
                    this.linearLayout.setVisibility(View.VISIBLE);
                    this.linearLayout.removeAllViews();
                    this.linearLayout.addView(adView);
                    // The countdown starts only after the ad is on screen, so the ad stays visible
                    // for at least 3.5 seconds before the next screen opens.
                    createTimer();
                });
            });
            // Video ads start with sound on rather than muted.
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build()).build());
            builder.withAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    SplashActivity.this.shimmerFrameLayout.stopShimmer();
                    SplashActivity.this.shimmerFrameLayout.setVisibility(View.GONE);
                    SplashActivity.this.linearLayout.removeAllViews();
                    SplashActivity.this.createTimer();
                }
            }).build().loadAd(new AdRequest.Builder().build());
        }).start();
        // The overlay and touch block go up right after the loader thread starts.
        showLoading(true);
    }

    /**
     * With true, this sets FLAG_NOT_TOUCHABLE and shows loadingView; with false, it clears the
     * flag and hides the view.
     */
    public void showLoading(boolean show) {
        if (show) {
            // The window ignores touches while the loading overlay shows.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            this.loadingView.setVisibility(View.VISIBLE);
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.loadingView.setVisibility(View.GONE);
    }

    private void createTimer() {
        // An ad answer that comes after the user left starts nothing.
        if (isDestroyed()) {
            return;
        }
        countDownTimer = new CountDownTimer(COUNTER_TIME_MILLISECONDS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                SplashActivity.this.startMainActivity();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the countdown ends opens no other screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void startMainActivity() {
        // "INTRO" is read from the private "PREFS" file and defaults to 0 if it was never written.
        // Only a value of exactly 1 leads to the dashboard, so 0 or 2 would both open the intro.
        int intro_tag = getSharedPreferences("PREFS", MODE_PRIVATE).getInt("INTRO", 0);
        if (intro_tag == 1) {
            startActivity(new Intent(this, DashboardActivity.class));
            // Finishing here means Back on the next screen does not come back to the splash.
            finish();
            return;
        }
        startActivity(new Intent(this, IntroActivity.class));
        finish();
    }

    /**
     * Only ACTION_VIEW intents with data get through; the data's last path segment, such as "b"
     * from a path "/a/b", is added as a single path to a fixed content base.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        if (!Intent.ACTION_VIEW.equals(action) || data == null) {
            return;
        }
        String lastPathSegment = data.getLastPathSegment();
        Uri uri = Uri.parse("content://app.example/").buildUpon().appendPath(lastPathSegment).build();
        System.out.println("check_calender_data===== " + uri);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
