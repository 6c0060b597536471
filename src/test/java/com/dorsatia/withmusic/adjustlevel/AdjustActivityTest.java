/*
 * Robolectric tests for the photo adjust screen. A JPEG is written to external storage, registered
 * in the media store and opened with the static Uri and swap position the screen expects. The
 * tests then drive the adjust and filter panels and read the GL view's filter settings by
 * reflection. The first test covers downscaling and EXIF rotation on load, the adjust values, a
 * filter with intensity, and saving to a PNG that both the result intent and a provider Uri point
 * at. The second checks that a small upright photo keeps its size and that cancel drops an
 * adjustment.
 */
package com.dorsatia.withmusic.adjustlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.util.ConstantString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {
    private MyApplication app;

    @Before
    public void setUp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The inserts in photo need a provider to reach, so it is registered before every test.
        Robolectric.setupContentProvider(mediastore.MediaStoreProvider.class, "media");
        // Done before each test, since the first test reads the saved file back through a
        // FileProvider Uri.
        resetFileProvider();
    }

    // FileProvider keeps the roots of the first test's data folder, and each test has its own.
    public static void resetFileProvider() {
        try {
            // The private static field is reached by reflection; if it cannot be found, the test
            // fails with an AssertionError instead of running with stale roots.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // A JPEG of the given size in the media store, with an EXIF orientation when one is given.
    private Uri photo(int width, int height, String orientation) throws Exception {
        // The file name comes from the width alone, e.g. 2000.jpg for the first test's photo.
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/Camera/" + width + ".jpg");
        file.getParentFile().mkdirs();
        // ImageIO writes a black image of exactly the requested size.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(file.getPath());
            // The orientation goes in as the tag's string form, e.g. "6" for
            // ORIENTATION_ROTATE_90.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
        ContentValues values = new ContentValues();
        // Only the DATA path is stored, so the new row points at the file just written.
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Robolectric's MediaStore.Images.Media.getBitmap takes the size from these hints, not from the file.
        ShadowBitmapFactory.provideWidthAndHeightHints(uri, width, height);
        return uri;
    }

    // Started as SwapImageAdapter starts it for the photo at position 3.
    private AdjustActivity open(Uri uri) {
        // The static Uri and the shared position are set before the activity is built, next to the
        // intent extra that carries the same Uri; position 3 comes back in the result intent.
        AdjustActivity.setUri(uri);
        ConstantString.SWAP_IMAGE_POSITION = 3;
        Intent intent = new Intent(app, AdjustActivity.class).putExtra("editImage", uri);
        AdjustActivity activity = Robolectric.buildActivity(AdjustActivity.class, intent).setup().get();
        PhotoEditorView editorView = activity.findViewById(R.id.photoEditorView);
        // setup() can return before the photo is loaded, so the test waits until the editor view
        // holds a bitmap.
        waitFor(() -> editorView.getCurrentBitmap() != null);
        return activity;
    }

    // Runs the main looper until the background tasks of the screen are done.
    private static void waitFor(BooleanSupplier done) {
        // At most 500 rounds of idling plus a 10 ms sleep, about five seconds, before the final
        // assert fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static Object gl(PhotoEditorView view, String field) {
        // Reads a private field of the editor's GL surface view, where the current filter string
        // and intensity are kept.
        return ReflectionHelpers.getField(view.getGLSurfaceView(), field);
    }

    private static View item(RecyclerView rv, int position) {
        // Idles first so the RecyclerView has laid out its rows; findViewHolderForAdapterPosition
        // gives null for a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void editsAndSavesPhoto() throws Exception {
        AdjustActivity activity = open(photo(2000, 1500, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90)));
        PhotoEditorView editorView = activity.findViewById(R.id.photoEditorView);
        Bitmap loaded = editorView.getCurrentBitmap();
        // 2000×1500 rotated by 90° is 1500×2000, and the loaded 960×1280 is that size scaled by
        // 0.64, so the long side is 1280.
        assertEquals(960, loaded.getWidth());
        assertEquals(1280, loaded.getHeight());

        View saveText = activity.findViewById(R.id.save_text);
        SeekBar adjustLevel = activity.findViewById(R.id.adjustLevel);
        RecyclerView rvAdjust = activity.findViewById(R.id.rv_adjust);
        activity.findViewById(R.id.adjust_btn).performClick();
        // Four adjust entries, with the seek bar starting mid-way at 50.
        assertEquals(4, rvAdjust.getAdapter().getItemCount());
        assertEquals(50, adjustLevel.getProgress());
        // Picking the fourth entry, sharpen in the config below, moves the bar to 0; 80 then gives
        // sharpen 8.0, progress over ten, while the other three stay at neutral values.
        item(rvAdjust, 3).performClick();
        assertEquals(0, adjustLevel.getProgress());
        adjustLevel.setProgress(80);
        assertEquals("@adjust brightness 0.0 @adjust contrast 1.0 @adjust saturation 1.0 @adjust sharpen 8.0", gl(editorView, "filterConfig"));

        // Done bakes the adjustment into a new bitmap and clears the live filter string, which is
        // why the bitmap differs and filterConfig is empty.
        activity.findViewById(R.id.adjust_done).performClick();
        waitFor(() -> saveText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.adjust_layout).getVisibility());
        assertNotSame(loaded, editorView.getCurrentBitmap());
        assertEquals("", gl(editorView, "filterConfig"));

        RecyclerView rvFilter = activity.findViewById(R.id.rvFilterView);
        activity.findViewById(R.id.filter_btn).performClick();
        // The filter list is filled off the main thread, so the test waits for its adapter.
        waitFor(() -> rvFilter.getAdapter() != null);
        assertEquals(FilterUtils.EFFECT_CONFIGS.length, rvFilter.getAdapter().getItemCount());
        item(rvFilter, 2).performClick();
        assertEquals(FilterUtils.EFFECT_CONFIGS[2], gl(editorView, "filterConfig"));
        TextView label = item(rvFilter, 2).findViewById(R.id.txtFilterName);
        // The chosen row's label must take the selected-label color.
        assertEquals(activity.getColor(R.color.filter_label_selected), label.getCurrentTextColor());
        ((SeekBar) activity.findViewById(R.id.filterIntensity)).setProgress(40);
        // Progress 40 maps to intensity 0.4, progress over 100.
        assertEquals(0.4f, (float) gl(editorView, "filterIntensity"), 1e-6);

        activity.findViewById(R.id.filter_done).performClick();
        waitFor(() -> saveText.getVisibility() == View.VISIBLE);
        // After done the filter list is emptied.
        assertEquals(0, rvFilter.getAdapter().getItemCount());

        saveText.performClick();
        waitFor(activity::isFinishing);
        // Saving finishes with result code 1001 and hands back the position set in open under
        // "position".
        assertEquals(1001, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(3, result.getIntExtra("position", -1));
        File saved = new File(result.getStringExtra("uri_new"));
        // The PNG must land in the app's files dir under ROOT_TEMP, and FILTER_URI must resolve
        // through the app's provider authority to a file of the same length.
        assertEquals(new File(app.getFilesDir(), ConstantString.ROOT_TEMP), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png") && saved.isFile());
        assertEquals("com.dorsatia.withmusic.provider", ConstantString.FILTER_URI.getAuthority());
        try (AssetFileDescriptor fd = app.getContentResolver().openAssetFileDescriptor(ConstantString.FILTER_URI, "r")) {
            assertEquals(saved.length(), fd.getLength());
        }
    }

    @Test
    public void smallUprightPhotoKeepsItsSizeAndCancelDropsEffect() throws Exception {
        // 800 is below the 1280 long side the first test ends up with, so this photo loads at full
        // size.
        AdjustActivity activity = open(photo(800, 600, null));
        PhotoEditorView editorView = activity.findViewById(R.id.photoEditorView);
        assertEquals(800, editorView.getCurrentBitmap().getWidth());
        assertEquals(600, editorView.getCurrentBitmap().getHeight());

        activity.findViewById(R.id.adjust_btn).performClick();
        ((SeekBar) activity.findViewById(R.id.adjustLevel)).setProgress(90);
        // Cancel discards the 90 set on the bar: no filter string remains and the save button
        // stays visible.
        activity.findViewById(R.id.adjust_cancel).performClick();
        assertEquals("", gl(editorView, "filterConfig"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save_text).getVisibility());
    }
}
