/*
 * Exercises image picking. addPhotos writes small real JPEGs with ImageIO into DCIM/<album> and
 * inserts matching rows into the media-store provider. start() builds the activity and idles until
 * loading ends or the empty view shows, and item() forces a layout so a view holder exists for a
 * position. The main test walks album listing, selection limits, removal, clearing and the move to
 * the arrange screen; the second covers an empty store.
 */
package com.dorsatia.withmusic.videoactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class ImagesSelectionActivityTest {

    // Real JPEG files in one folder per album, inserted into the media store stand-in.
    static void addPhotos(String album, int count) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "p" + i + ".jpg");
            // An 8x8 black image is enough for a decodable JPEG file.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
            ContentValues values = new ContentValues();
            // Rows get ids in insertion order, so a photo's URI depends on how many photos were
            // added before it.
            values.put("_data", file.getAbsolutePath());
            values.put("bucket_display_name", album);
            values.put("mime_type", "image/jpeg");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    // Workers and AsyncTasks run on background threads and post their results to the main looper.
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms; no assertion is made here, so callers check the outcome
        // themselves.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static ImagesSelectionActivity start() throws Exception {
        ImagesSelectionActivity activity = Robolectric.buildActivity(ImagesSelectionActivity.class).setup().get();
        // Loading counts as finished when the progress layout is hidden or the no-image view
        // shows.
        idleUntil(() -> activity.findViewById(R.id.progress_bar_layout).getVisibility() != View.VISIBLE
                || activity.findViewById(R.id.no_image_found).getVisibility() == View.VISIBLE);
        return activity;
    }

    static View item(RecyclerView rv, int position) {
        // Scrolling alone binds nothing; the exact 1000x4000 measure and layout make the holder
        // exist, and without it findViewHolderForAdapterPosition would return null.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void picksPhotosFromAlbumsAndOpensArrange() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        addPhotos("city", 2);
        addPhotos("Beach", 4);
        addPhotos("alps", 3);
        MyApplication application = MyApplication.getInstance();
        ImagesSelectionActivity activity = start();
        RecyclerView albums = activity.findViewById(R.id.folder_name_rv);
        RecyclerView grid = activity.findViewById(R.id.picture_recycler);
        RecyclerView strip = activity.findViewById(R.id.selected_image_rv);
        TextView count = activity.findViewById(R.id.count_list_item);
        assertEquals(3, albums.getAdapter().getItemCount());
        // The expected order is alps, Beach, city, which is neither insertion order nor plain
        // character order (that would put Beach first).
        assertEquals("alps (3)", text(item(albums, 0), R.id.tv_folder));
        assertEquals("Beach (4)", text(item(albums, 1), R.id.tv_folder));
        assertEquals("city (2)", text(item(albums, 2), R.id.tv_folder));
        // The grid first shows the first album, alps, with its 3 photos.
        assertEquals(3, grid.getAdapter().getItemCount());
        // The frame's width to height must be about 5:6 within 6, e.g. 165x198 gives 990 on both
        // sides.
        assertEquals(6 * ImagesSelectionActivity.VIDEO_WIDTH, 5 * ImagesSelectionActivity.VIDEO_HEIGHT, 6);

        item(albums, 1).performClick();
        assertEquals(4, grid.getAdapter().getItemCount());
        // Position 3 is Beach's last photo; city took ids 1-2, so Beach is 3-6 and this is id 6.
        item(grid, 3).performClick();
        assertEquals("1", count.getText().toString());
        assertEquals(1, strip.getAdapter().getItemCount());
        // city holds rows 1-2, Beach rows 3-6.
        assertEquals("content://media/external/images/media/6", application.getSelectedImages().get(0).imagePath.toString());

        activity.findViewById(R.id.next_list_item).performClick();
        assertEquals("Select more then 2 images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Fifteen more taps cycle positions 0-3; with the first tap that is 16, so the last is
        // refused with the limit toast.
        for (int i = 1; i < 16; i++) {
            item(grid, i % 4).performClick();
        }
        assertEquals("15", count.getText().toString());
        assertEquals(15, application.getSelectedImages().size());
        assertEquals("Select only 15 images", ShadowToast.getTextOfLatestToast());

        // Removing the first strip item shifts the second one to the front.
        Object second = application.getSelectedImages().get(1);
        item(strip, 0).findViewById(R.id.remove_img).performClick();
        assertEquals("14", count.getText().toString());
        assertEquals(second, application.getSelectedImages().get(0));

        activity.findViewById(R.id.clear_list_item).performClick();
        assertEquals("0", count.getText().toString());
        assertEquals(0, strip.getAdapter().getItemCount());

        item(grid, 0).performClick();
        // The menu's clear empties the app's selection list as well as the counter.
        shadowOf(activity).clickMenuItem(R.id.menu_clear);
        assertEquals("0", count.getText().toString());
        assertEquals(0, application.getSelectedImages().size());

        item(grid, 0).performClick();
        item(grid, 1).performClick();
        // Two images are the least accepted, so Next now opens SwapImageActivity.
        activity.findViewById(R.id.next_list_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwapImageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyStoreShowsNoImageView() throws Exception {
        // With no inserted photos, start() returns once the no-image view shows.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ImagesSelectionActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_image_found).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_layout).getVisibility());
    }
}
