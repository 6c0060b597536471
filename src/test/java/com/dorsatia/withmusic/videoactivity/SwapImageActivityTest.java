/*
 * Drives the image-arranging screen end to end under Robolectric. Three MediaStore photos go into
 * the application's selected list, and the first is dragged through the grid's touch callback. The
 * edit button then hands a photo to the real adjust screen, whose result replaces one list entry,
 * and the next button copies the theme videos before opening the create screen. Every check reads
 * the order back through paths, so the steps share that list and the static edit position in
 * ConstantString. The order of steps matters, because each check expects what the step before it
 * left.
 */
package com.dorsatia.withmusic.videoactivity;

import static com.dorsatia.withmusic.videoactivity.ImagesSelectionActivityTest.idleUntil;
import static com.dorsatia.withmusic.videoactivity.ImagesSelectionActivityTest.item;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.adjustlevel.AdjustActivity;
import com.dorsatia.withmusic.adjustlevel.AdjustActivityTest;
import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.model.ImageData;
import com.dorsatia.withmusic.util.ConstantString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SwapImageActivityTest {

    /**
     * Lists the selected images' URIs in the application's current order, so a drag or an edit
     * result shows as a change here; an empty selection gives an empty list.
     */
    static List<Uri> paths(MyApplication application) {
        List<Uri> paths = new ArrayList<>();
        for (ImageData imageData : application.getSelectedImages()) {
            paths.add(imageData.imagePath);
        }
        return paths;
    }

    @Test
    public void reordersEditsAndOpensCreateScreen() throws Exception {
        // The media and file providers are set up before the photos are added, and the loop below
        // builds content URIs for ids 1 to 3 and adds each one to the selection in that order.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        AdjustActivityTest.resetFileProvider();
        ImagesSelectionActivityTest.addPhotos("Camera", 3);
        MyApplication application = MyApplication.getInstance();
        ArrayList<Uri> photos = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            photos.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i)));
            ImageData imageData = new ImageData();
            imageData.setImagePath(photos.get(i - 1));
            application.addSelectedImage(imageData);
        }
        SwapImageActivity activity = Robolectric.buildActivity(SwapImageActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        RecyclerView grid = activity.findViewById(R.id.swap_image_rv);

        // The first photo dragged over the next two, as ItemTouchHelper reports it, then dropped.
        for (int i = 0; i < 2; i++) {
            // Each onMoved call swaps one neighbour pair: step 0 moves photo 1 from slot 0 to 1,
            // and step 1 moves it from 1 to 2, so the grid shows photos 2, 3, 1.
            activity._ithCallback.onMoved(grid, grid.getChildViewHolder(item(grid, i)), i, grid.getChildViewHolder(item(grid, i + 1)), i + 1, 0, 0);
        }
        // Edit on a moved row before the drop binds it again opens the photo it shows.
        item(grid, 0).findViewById(R.id.edit_btn).performClick();
        // Slot 0 now shows the second photo, so its URI is the editImage extra and 0 is stored as
        // the position the edit result goes to.
        assertEquals(photos.get(1), shadow.getNextStartedActivityForResult().intent.getParcelableExtra("editImage"));
        assertEquals(0, ConstantString.SWAP_IMAGE_POSITION);
        // An idle action state with a null holder is how the drop is reported, and only after it
        // is the application's list checked in the new order.
        activity._ithCallback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        assertEquals(Arrays.asList(photos.get(1), photos.get(2), photos.get(0)), paths(application));

        item(grid, 1).findViewById(R.id.edit_btn).performClick();
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(AdjustActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The result received later replaces slot 1, which matches the position stored here.
        assertEquals(100, edit.requestCode);
        assertEquals(photos.get(2), edit.intent.getParcelableExtra("editImage"));
        assertEquals(1, ConstantString.SWAP_IMAGE_POSITION);
        // Clearing the recorded starts means the later null check cannot pick up this edit intent.
        shadow.clearNextStartedActivities();

        // The real editor opened with that intent, saved once the photo is loaded.
        AdjustActivity editor = Robolectric.buildActivity(AdjustActivity.class, edit.intent).setup().get();
        // The adjust screen shows a dialog while it loads the photo, so save is clicked only after
        // that dialog has closed.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        editor.findViewById(R.id.save_text).performClick();
        idleUntil(editor::isFinishing);
        assertEquals(1001, shadowOf(editor).getResultCode());
        // The editor's result code 1001 and intent are fed back as if the system returned them,
        // and slot 1 becomes FILTER_URI, a URI of the app's own file provider.
        shadow.receiveResult(edit.intent, 1001, shadowOf(editor).getResultIntent());
        assertEquals(Arrays.asList(photos.get(1), ConstantString.FILTER_URI, photos.get(0)), paths(application));
        assertEquals("com.dorsatia.withmusic.provider", ConstantString.FILTER_URI.getAuthority());

        // A copy that fails (the videos' folder is taken by a file) keeps the user here.
        File videos = new File(activity.getFilesDir(), ConstantString.MainFolderName + "/tempvid");
        assertTrue(videos.createNewFile());
        activity.findViewById(R.id.next_btn_img).performClick();
        // The copy finishes off the main thread, so the looper is idled until the toast appears.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not copy the theme videos", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(videos.delete());

        activity.findViewById(R.id.next_btn_img).performClick();
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(VideoCreateActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        for (int i = 0; i < ConstantString.themeVideos.length; i++) {
            // Copies are named by one-based index with two digits (theme01.mp4, theme02.mp4, and
            // so on), and each must match its raw resource byte for byte.
            File copy = new File(activity.getFilesDir(), String.format(Locale.US, "%s/tempvid/theme%02d.mp4", ConstantString.MainFolderName, i + 1));
            assertArrayEquals(activity.getResources().openRawResource(ConstantString.themeVideos[i]).readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
    }
}
