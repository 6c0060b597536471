/*
 * Checks the home screen's buttons, result handling, ad flow, permission request, promo fallback
 * and exit dialog. Before each test, open() registers the media-store provider, sets up
 * DashboardActivity, drains the main looper and clears activities started during setup, so each
 * test sees only the starts it causes. click() taps a view and returns the next started intent, or
 * null if the tap started nothing. Several tests grant READ_MEDIA_IMAGES first so the start button
 * navigates instead of asking.
 */
package com.dorsatia.withmusic.videoactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsatia.withmusic.LoadingDialog;
import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.model.ImageData;
import com.dorsatia.withmusic.util.AppUtils;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import image.savedgallery.ui.GalleryActivity;
import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity dashboard;

    @Before
    public void open() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without this clear, starts made during setup would be returned by the first click()
        // call.
        shadowOf(dashboard.getApplication()).clearNextStartedActivities();
    }

    private Intent click(int id) {
        dashboard.findViewById(id).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void startAlbumAndPolicyOpenTheirScreens() {
        shadowOf(dashboard.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // A leftover selection is added so the test can show that Start empties the selection.
        MyApplication.getInstance().addSelectedImage(new ImageData());
        Intent start = click(R.id.start);
        assertEquals(ImagesSelectionActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(MyApplication.getInstance().getSelectedImages().isEmpty());
        // Setting up the target with the same intent checks that it opens without error.
        Robolectric.buildActivity(ImagesSelectionActivity.class, start).setup();

        Intent album = click(R.id.album);
        assertEquals(GalleryActivity.class.getName(), album.getComponent().getClassName());
        // This relative_path is the same folder the export test queries for saved videos.
        assertEquals("Movies/VideoMaker/", album.getStringExtra("relative_path"));
        Robolectric.buildActivity(GalleryActivity.class, album).setup();

        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, click(R.id.policy)).setup().get();
        // The policy screen's root child is a scroll container whose first child is the text view.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().startsWith("Privacy Policy"));
    }

    @Test
    public void pickedImagesAreAddedUpToTen() {
        Intent data = new Intent();
        // Twelve URIs, ids 1 to 12, are offered; only the first ten should be kept, so item 9 is
        // id 10.
        data.setClipData(ClipData.newRawUri("", Uri.parse("content://media/external/images/media/1")));
        for (int i = 2; i <= 12; i++) {
            data.getClipData().addItem(new ClipData.Item(Uri.parse("content://media/external/images/media/" + i)));
        }
        // onActivityResult is called directly with the gallery request code rather than through a
        // started picker.
        dashboard.onActivityResult(DashboardActivity.GALLERY_REQUEST_CODE, Activity.RESULT_OK, data);
        assertEquals(10, MyApplication.getInstance().getSelectedImages().size());
        assertEquals("content://media/external/images/media/10", MyApplication.getInstance().getSelectedImages().get(9).imagePath.toString());
        assertEquals(ImagesSelectionActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Select only 10 images", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everySecondTapShowsALoadedInterstitialFirst() {
        shadowOf(dashboard.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        FullScreenContentCallback[] callback = new FullScreenContentCallback[1];
        // A stub ad whose show does nothing and which captures the callback, so the test fires the
        // ad events itself.
        AppUtils.mAdManagerInterstitialAd = new AdManagerInterstitialAd() {
            public void show(Activity activity) {
            }

            public void setFullScreenContentCallback(FullScreenContentCallback c) {
                callback[0] = c;
            }
        };
        assertEquals(GalleryActivity.class.getName(), click(R.id.album).getComponent().getClassName());
        // The first tap opened the gallery directly; this second tap starts nothing and shows the
        // loading dialog ahead of the ad.
        assertNull(click(R.id.start));
        shadowOf(Looper.getMainLooper()).idle();
        LoadingDialog loading = (LoadingDialog) dashboard.getSupportFragmentManager().findFragmentByTag("loadingDialog");
        assertTrue(loading.getDialog().isShowing());
        // The user leaves the app while the loading dialog shows.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // After 2.5 s of idling, the dialog is gone (getDialog returns null).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(loading.getDialog());
        callback[0].onAdShowedFullScreenContent();
        // Showing the ad clears the static ad so it is not shown twice.
        assertNull(AppUtils.mAdManagerInterstitialAd);
        callback[0].onAdDismissedFullScreenContent();
        // The activity start held back for the ad happens only when the ad is dismissed.
        assertEquals(ImagesSelectionActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutPermissionAsksForIt() {
        dashboard.findViewById(R.id.start).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(dashboard).getLastRequestedPermission();
        // The request uses code 123, and READ_MEDIA_VIDEO is the fourth permission asked for.
        assertEquals(123, request.requestCode);
        assertEquals(Manifest.permission.READ_MEDIA_VIDEO, request.requestedPermissions[3]);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void failedBannerIsReplacedByThePromoCard() {
        // No banner ad loads in the test, so the loading text is hidden and a single promo card
        // fills the banner.
        assertEquals(View.GONE, dashboard.findViewById(R.id.loading_text).getVisibility());
        LinearLayout banner = dashboard.findViewById(R.id.medium_banner);
        assertEquals(1, banner.getChildCount());
        assertEquals("Indian Flag Text Photo Frame", ((TextView) banner.findViewById(R.id.ad_headline_1)).getText().toString());
        banner.findViewById(R.id.main_native).performClick();
        // Tapping the card opens an intent aimed at the com.android.vending package.
        assertEquals("com.android.vending", shadowOf(dashboard).getNextStartedActivity().getPackage());
    }

    @Test
    public void urlExtraOpensTheUrlAndCloses() {
        Intent intent = new Intent(dashboard, DashboardActivity.class).putExtra("url", "http://127.0.0.1/offer");
        // Only create runs, so the url extra alone must open the link and finish the activity.
        DashboardActivity opened = Robolectric.buildActivity(DashboardActivity.class, intent).create().get();
        Intent view = shadowOf(opened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/offer", view.getDataString());
        assertTrue(opened.isFinishing());
    }

    @Test
    public void backAsksBeforeExiting() {
        dashboard.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure to exit ?", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        // Cancel closes the dialog and keeps the activity open; only the exit button finishes it.
        dialog.findViewById(R.id.progress_dialog_cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.progress_dialog_exit_button).performClick();
        assertTrue(dashboard.isFinishing());
    }
}
