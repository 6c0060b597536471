/*
 * Tests the saved videos gallery and its preview screen against a Robolectric MediaStore provider,
 * using small real clips made by the machine's ffmpeg. The video helper writes a file under
 * external storage and inserts a matching row with its folder and modified time. openGallery
 * starts the gallery on FOLDER and waits for its background load, after which listed counts the
 * rows shown. The tests cover ordering, playback, sharing and deleting, an empty folder, and the
 * permission view shown until READ_MEDIA_VIDEO is granted.
 */
package image.savedgallery.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import image.savedgallery.R;
import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    // The folder the dashboard's album button opens: Movies/<file_path>.
    private static final String FOLDER = Environment.DIRECTORY_MOVIES + "/" + "VideoMaker/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The media provider is registered before each test so the resolver's media queries and
        // inserts reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * Makes a 0.2-second 32x32 blue clip at the path and inserts a row with its name, relative
     * folder and DATE_MODIFIED, returning the new row's URI; a nonzero ffmpeg exit fails the test.
     */
    private Uri video(String folder, String name, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + name);
        file.getParentFile().mkdirs();
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "color=c=blue:s=32x32:d=0.2", file.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, modified);
        return app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private ActivityController<GalleryActivity> openGallery() throws Exception {
        // The banner id given here is later checked to reach the preview's intent.
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class,
                GalleryActivity.getVideoIntent(app, FOLDER, null, "banner-id", "native-id")).setup();
        awaitList(controller.get());
        return controller;
    }

    // The list is read on an IO coroutine and shown on the main thread.
    private static void awaitList(Activity gallery) throws Exception {
        View progress = gallery.findViewById(R.id.progress_bar);
        // Waits while the progress bar shows, for up to 500 rounds of 10 ms, then idles once more
        // so the list posted along with it gets bound.
        for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idle();
    }

    private static int listed(Activity gallery) {
        return ((RecyclerView) gallery.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /**
     * A share is a chooser wrapping a send intent with the video as EXTRA_STREAM; a null package
     * leaves the target open, while a package name limits it to that app.
     */
    private static void assertShared(Activity preview, Uri video, String toPackage) {
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(video, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(toPackage, send.getPackage());
    }

    @Test
    public void listsPlaysSharesAndDeletesTheSavedVideos() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // Modified times 100, 300 and 200 are inserted out of order, so a listing sorted newest
        // first reads b, c, a.
        Uri oldest = video(FOLDER, "a.mp4", 100);
        Uri newest = video(FOLDER, "b.mp4", 300);
        Uri middle = video(FOLDER, "c.mp4", 200);
        // This clip sits in the parent Movies folder and must not be listed.
        video(Environment.DIRECTORY_MOVIES + "/", "elsewhere.mp4", 400);
        GalleryActivity gallery = openGallery().get();
        assertEquals(View.GONE, gallery.findViewById(R.id.adlayout).getVisibility());

        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        // Position 1 is the middle video; the preview gets the whole list plus the index, so its
        // player holds all three clips and starts at the second.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(newest, middle, oldest), open.getParcelableArrayListExtra("data"));
        assertEquals(1, open.getIntExtra("index", 0));
        assertEquals("banner-id", open.getStringExtra("ad_mob_ad_id"));

        ActivityController<VideoPreviewActivity> previewController = Robolectric.buildActivity(VideoPreviewActivity.class, open).setup();
        VideoPreviewActivity preview = previewController.get();
        Player player = ((PlayerView) preview.findViewById(R.id.video_player_player_view)).getPlayer();
        assertEquals(3, player.getMediaItemCount());
        assertEquals(1, player.getCurrentMediaItemIndex());
        assertTrue(player.getPlayWhenReady());

        preview.findViewById(R.id.preview_share).performClick();
        assertShared(preview, middle, null);
        preview.findViewById(R.id.preview_share_to_whatsapp).performClick();
        assertShared(preview, middle, "com.whatsapp");

        // Confirming the delete removes the row from the media store and takes the player's
        // playlist from three items to two.
        preview.findViewById(R.id.preview_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        try (Cursor cursor = app.getContentResolver().query(middle, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
        assertEquals(2, player.getMediaItemCount());

        // Back sets RESULT_OK, which is then fed to the gallery so it reloads and lists the two
        // videos left.
        preview.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // Leaving the preview releases the player and its playback thread.
        Thread playback = ((ExoPlayer) player).getPlaybackLooper().getThread();
        previewController.pause().stop().destroy();
        playback.join(5000);
        assertFalse(playback.isAlive());
        shadowOf(gallery).receiveResult(open, Activity.RESULT_OK, null);
        awaitList(gallery);
        assertEquals(2, listed(gallery));
    }

    @Test
    public void showsTheEmptyViewWhenTheFolderHasNoVideo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // The only video is outside the gallery's folder, so the empty view shows.
        video(Environment.DIRECTORY_MOVIES + "/", "elsewhere.mp4", 400);
        GalleryActivity gallery = openGallery().get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, listed(gallery));
    }

    @Test
    public void withoutThePermissionShowsThePermissionViewUntilGranted() throws Exception {
        // No permission is granted in this test, so the gallery requests READ_MEDIA_VIDEO and
        // shows its permission view instead of the list.
        video(FOLDER, "a.mp4", 100);
        ActivityController<GalleryActivity> controller = openGallery();
        GalleryActivity gallery = controller.get();
        View permissionView = gallery.findViewById(R.id.permission_description_view);
        assertEquals(View.VISIBLE, permissionView.getVisibility());
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_VIDEO},
                shadowOf(gallery).getLastRequestedPermission().requestedPermissions);

        // The settings button opens this app's details page through a package: URI.
        gallery.findViewById(R.id.btn_permission_open_settings).performClick();
        Intent settings = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // After the permission is granted, cycling the activity through restart to resume makes it
        // load the list, which then holds the one video.
        controller.pause().stop().restart().start().resume();
        awaitList(gallery);
        assertEquals(View.GONE, permissionView.getVisibility());
        assertEquals(1, listed(gallery));
    }
}
