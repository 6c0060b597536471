/*
 * Serves as the start screen: it shows a banner ad, asks for storage and media permissions, and
 * wires the buttons that lead to image selection, the saved-video gallery and the privacy policy.
 * A launch intent with a non-empty url extra is forwarded to a viewer, and the screen closes
 * without building its layout. Start and album clicks share one counter. On every second click, if
 * an interstitial is preloaded, it is shown after a short loading dialog before navigating;
 * otherwise navigation is immediate. Gallery picks come back through onActivityResult and join the
 * application's selection, capped at ten. Back opens an exit confirmation dialog with its own
 * banner.
 */
package com.dorsatia.withmusic.videoactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.dorsatia.withmusic.LoadingDialog;
import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.model.ImageData;
import com.dorsatia.withmusic.service.CreateImageService;
import com.dorsatia.withmusic.util.AppUtils;
import com.dorsatia.withmusic.util.ConstantString;
import com.dorsatia.withmusic.util.PermissionModelUtil;

import image.savedgallery.ui.GalleryActivity;

import java.io.File;

public class DashboardActivity extends AppCompatActivity {
    /**
     * Counts clicks on the start and album buttons together; it is never reset, so it lasts as
     * long as this activity instance.
     */
    private int Count = 0;
    /**
     * Divisor for Count: an interstitial is considered only when Count is a multiple of 2, as on
     * the 2nd, 4th and 6th click.
     */
    private int Show_Delay = 2;
    /**
     * Static; set true once an interstitial from this screen is on screen and false when it is
     * dismissed.
     */
    public static boolean adShow;
    private PermissionModelUtil modelUtil;
    private MyApplication application;
    public static final String TAG = "mobile-ffmpeg-test";
    /**
     * Request code matched in onActivityResult for gallery picks.
     */
    public static final int GALLERY_REQUEST_CODE = 2;
    private AlertDialog dialog;
    private LoadingDialog loadingDialog;
    /**
     * Bound to the main looper so the delayed ad runnables run on the UI thread.
     */
    private Handler handler;

    @SuppressLint("SetTextI18n")
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        // A non-empty url extra is opened with ACTION_VIEW and the activity finishes at once;
        // returning here skips the layout, ads and permission handling below, so none of the views
        // exist.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String url = extras.getString("url", "");
            if (!TextUtils.isEmpty(url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                finish();
                return;
            }
        }

        setContentView(R.layout.dashboard_layout);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        loadingDialog = new LoadingDialog(DashboardActivity.this);
        handler = new Handler(Looper.getMainLooper());

        LinearLayout medium_banner = findViewById(R.id.medium_banner);
        TextView tvads = findViewById(R.id.loading_text);

        // The medium rectangle banner is added to the layout before it loads; the loading text is
        // hidden whether the ad loads or fails.
        AdView mAdView = new AdView(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdUnitId(getString(R.string.abanner_ad_unit_id));
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        medium_banner.addView(mAdView);
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                tvads.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On failure the banner slot is cleared and filled with a local layout whose click
                // opens a store listing, limited by setPackage to the Google Play app; if no
                // activity can handle it, a toast is shown instead of a crash.
                super.onAdFailedToLoad(loadAdError);
                tvads.setVisibility(View.GONE);
                View adView = getLayoutInflater().inflate(R.layout.native_medium_banner_ads, null);
                medium_banner.removeAllViews();
                medium_banner.addView(adView);
                TextView headline1 = adView.findViewById(R.id.ad_headline_1);
                TextView headline2 = adView.findViewById(R.id.ad_headline_2);
                LinearLayout mainNative = adView.findViewById(R.id.main_native);

                headline1.setText("Indian Flag Text Photo Frame");
                headline2.setText("Celebrate Indian independence day to customize your photos and share and wishes 15 August ");
                mainNative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.promoapp"));
                        intent.setPackage("com.android.vending");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(DashboardActivity.this, "Google Play is not installed on the device.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        application = MyApplication.getInstance();
        /*---------------------------- handling permissions ----------------------------*/

        if ((modelUtil = new PermissionModelUtil(this)).needPermissionCheck()) {
            // A permission request is issued first when PermissionModelUtil says one is needed.
            // Both branches then reset the application's isBreak flag, clear any stored music
            // choice and wire the buttons, so the buttons are active while that request is still
            // pending.
            modelUtil.requestPermissions();
            MyApplication.isBreak = false;
            MyApplication.getInstance().setMusicData(null);
            loadSelectionActivity();
        } else {
            MyApplication.isBreak = false;
            MyApplication.getInstance().setMusicData(null);
            loadSelectionActivity();
        }
    }

    /*----------------- method to load selection activity -----------------*/

    private void loadSelectionActivity() {
        // Makes the app folder at the external storage root, with any missing parents, before any
        // button is wired.
        File root = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + ConstantString.MainFolderName);
        if (!root.exists()) {
            root.mkdirs();
        }
        // This may run again from onRequestPermissionsResult; setOnClickListener replaces the
        // earlier listeners, and Count keeps its value across calls.
        findViewById(R.id.start).setOnClickListener(v -> {
            final int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            final int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            final int read_media_image = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            final int read_media_video = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);
            final int read_media_audio = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO);
            // The request goes out only when all five permissions are denied; a single granted
            // one, such as READ_MEDIA_IMAGES alone, is enough to go on to image selection.
            if (write != PackageManager.PERMISSION_GRANTED && read != PackageManager.PERMISSION_GRANTED && read_media_image != PackageManager.PERMISSION_GRANTED && read_media_video != PackageManager.PERMISSION_GRANTED && read_media_audio != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO
                }, 123);
            } else {
                // Clears the stored current_theme key and stops CreateImageService before any
                // navigation.
                getSharedPreferences("theme", MODE_PRIVATE).edit().remove("current_theme").apply();
                stopService(new Intent(DashboardActivity.this, CreateImageService.class));
                // Worked example: the first click makes Count 1, and 1 % 2 is 1, so navigation is
                // immediate. The second click makes it 2, and 2 % 2 is 0, so the ad path runs if
                // an interstitial is loaded; otherwise navigation is still immediate.
                Count++;
                if (Count % Show_Delay == 0 && AppUtils.mAdManagerInterstitialAd != null) {
                    // The ad checked here is the one shown, whatever the shared field holds later.
                    AdManagerInterstitialAd interstitialAd = AppUtils.mAdManagerInterstitialAd;
                    loadingDialog.show(getSupportFragmentManager(), "loadingDialog");
                    // The loading dialog stays up for 2500 ms before the ad is shown; the user may
                    // have left the app by then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is dismissed with state loss allowed because this can run
                            // after the activity has saved its state.
                            loadingDialog.dismissAllowingStateLoss();
                            interstitialAd.show(DashboardActivity.this);
                            // Navigation to image selection happens in these callbacks rather than
                            // here, so the next screen opens only after the ad closes or fails to
                            // show.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    adShow = false;
                                    Intent intent = new Intent(DashboardActivity.this, ImagesSelectionActivity.class);
                                    startActivity(intent);
                                    // A new interstitial is loaded only after the ad is dismissed
                                    // or fails to show. Until then the ad field stays null, which
                                    // the check above relies on.
                                    AppUtils.loadFull(DashboardActivity.this);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Intent intent = new Intent(DashboardActivity.this, ImagesSelectionActivity.class);
                                    startActivity(intent);
                                    // An ad that cannot be shown is dropped and another one loaded.
                                    AppUtils.mAdManagerInterstitialAd = null;
                                    AppUtils.loadFull(DashboardActivity.this);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    adShow = true;
                                    AppUtils.mAdManagerInterstitialAd = null;
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                        }
                    }, 2500);
                } else {
                    Intent intent = new Intent(DashboardActivity.this, ImagesSelectionActivity.class);
                    startActivity(intent);
                }

                // Clears the application's selected images, walking from the last index down to 0;
                // on the ad path this runs before the delayed runnable opens image selection.
                for (int i = application.getSelectedImages().size() - 1; i >= 0; i--) {
                    application.removeSelectedImage(i);
                }
            }
        });
        // Uses the same counter and every-second-click ad rule as the start button, so clicks on
        // both buttons add up: start then album makes Count 2, and the album click gets the ad. No
        // permission check or state reset happens here.
        findViewById(R.id.album).setOnClickListener(v -> {
            Count++;
            if (Count % Show_Delay == 0 && AppUtils.mAdManagerInterstitialAd != null) {
                AdManagerInterstitialAd interstitialAd = AppUtils.mAdManagerInterstitialAd;
                loadingDialog.show(getSupportFragmentManager(), "loadingDialog");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismissAllowingStateLoss();
                        interstitialAd.show(DashboardActivity.this);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                adShow = false;
                                // Opens the saved-video gallery for the subfolder of the Movies
                                // directory named by file_path, passing the banner and native ad
                                // unit ids along.
                                startActivity(GalleryActivity.getVideoIntent(getApplicationContext(), Environment.DIRECTORY_MOVIES + "/" + getString(R.string.file_path), null, getString(R.string.abanner_ad_unit_id), getString(R.string.aadvance_native)));
                                AppUtils.loadFull(DashboardActivity.this);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                startActivity(GalleryActivity.getVideoIntent(getApplicationContext(), Environment.DIRECTORY_MOVIES + "/" + getString(R.string.file_path), null, getString(R.string.abanner_ad_unit_id), getString(R.string.aadvance_native)));
                                AppUtils.mAdManagerInterstitialAd = null;
                                AppUtils.loadFull(DashboardActivity.this);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                adShow = true;
                                AppUtils.mAdManagerInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                }, 2500);
            } else {
                startActivity(GalleryActivity.getVideoIntent(getApplicationContext(), Environment.DIRECTORY_MOVIES + "/" + getString(R.string.file_path), null, getString(R.string.abanner_ad_unit_id), getString(R.string.aadvance_native)));
            }
        });
        findViewById(R.id.policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
    }

  /*----------------- permissions callback -----------------*/

    @SuppressLint("SetTextI18n")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Neither the request code nor the results are inspected; the buttons are rewired only if
        // PermissionModelUtil now reports no check needed, which also covers the request made with
        // code 123 by the start button.
        if (!modelUtil.needPermissionCheck()) {
            loadSelectionActivity();
        }
    }


    @SuppressLint("SdCardPath")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST_CODE:
                    // Multiple picks arrive as ClipData and are added one by one; a single pick
                    // arrives as the data Uri. Other request codes and non-OK results are ignored.
                    if (data.getClipData() != null) {
                        ClipData clipData = data.getClipData();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri uri = clipData.getItemAt(i).getUri();
                            addPickedImage(uri);
                        }
                    } else if (data.getData() != null) {
                        addPickedImage(data.getData());
                    }
                    break;
            }
        }

    }

    private void addPickedImage(Uri uri) {
        // Accepts while the selection has at most 9 entries, so it can reach 10: with 9 present
        // the image is added, and with 10 the toast is shown. Each accepted image starts
        // ImagesSelectionActivity, so a multi-pick starts it once per accepted item.
        if (application.getSelectedImages().size() <= 9) {
            ImageData imageData = new ImageData();
            imageData.setImagePath(uri);
            application.addSelectedImage(imageData);
            startActivity(new Intent(DashboardActivity.this, ImagesSelectionActivity.class));
        } else {
            Toast.makeText(application, "Select only 10 images", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once; it shows a confirmation dialog with a medium rectangle
        // banner. The dialog is not cancelable, so back presses and outside touches leave it up,
        // and only its two buttons close it.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_progress_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        TextView textView = dialogView.findViewById(R.id.dialog_text);
        textView.setText("Are you sure to exit ?");
        LinearLayout medium_banner = dialogView.findViewById(R.id.medium_banner);
        AdView mAdView = new AdView(DashboardActivity.this);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(getString(R.string.abanner_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        medium_banner.addView(mAdView);
        mAdView.loadAd(adRequest);

        dialogView.findViewById(R.id.progress_dialog_exit_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Calls the superclass back handling directly, since calling this class's
                // onBackPressed would only open the dialog again.
                DashboardActivity.super.onBackPressed();
            }
        });
        dialogView.findViewById(R.id.progress_dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ObjectAnimatorBinding")
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
