/*
 * Robolectric tests of CreateImageService, which renders transition frames between the selected
 * photos as JPEG files. setUp shrinks the frame size to 50×60, adds three coloured photos of
 * different shapes to the application's selection, and records image progress. start sets the
 * theme in three places on the application and runs onHandleIntent on its own thread, and finish
 * waits for that thread. The tests check the frame files and their order in videoImages, that a
 * theme change or break stops the run, that an edit during the run renders again, and that every
 * mask effect yields frames of the frame size.
 */
package com.dorsatia.withmusic.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.interfaces.OnProgressReceiver;
import com.dorsatia.withmusic.model.ImageData;
import com.dorsatia.withmusic.themes.BitmapMask;
import com.dorsatia.withmusic.themes.THEMESS;
import com.dorsatia.withmusic.util.FileUtil;
import com.dorsatia.withmusic.videoactivity.ImagesSelectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CreateImageServiceTest {
    /**
     * 50×60 is set as the video size in setUp, and the last test checks each effect's frames
     * against it.
     */
    private static final int W = 50, H = 60;
    private final List<Float> progress = new ArrayList<>();
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        ImagesSelectionActivity.VIDEO_WIDTH = W;
        ImagesSelectionActivity.VIDEO_HEIGHT = H;
        // isBreak is static, so a value left by an earlier test is reset here.
        MyApplication.isBreak = false;
        // Each row is width, height and base colour: landscape red, portrait green and square
        // blue.
        int[][] photos = {{120, 90, 0xFF0000}, {90, 120, 0x00FF00}, {100, 100, 0x0000FF}};
        for (int[] photo : photos) {
            BufferedImage image = new BufferedImage(photo[0], photo[1], BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < photo[0]; x++) {
                for (int y = 0; y < photo[1]; y++) {
                    // OR-ing x into the low byte gives each column its own colour, e.g. x = 5 in
                    // the red photo gives 0xFF0005.
                    image.setRGB(x, y, photo[2] | x);
                }
            }
            // Named by the colour's decimal value, e.g. 16711680.jpg for red.
            File file = new File(app.getCacheDir(), photo[2] + ".jpg");
            ImageIO.write(image, "jpg", file);
            ImageData data = new ImageData();
            data.setImagePath(Uri.fromFile(file));
            app.addSelectedImage(data);
        }
        // Only image progress is recorded; the tests check its last value, or that it stays empty
        // when a run is stopped.
        app.setOnProgressReceiver(new OnProgressReceiver() {
            public void onImageProgressFrameUpdate(float value) {
                progress.add(value);
            }

            public void onVideoProgressFrameUpdate(float value) {
            }

            public void onProgressFinish(String outputFilePath) {
            }
        });
    }

    // onHandleIntent runs on a worker thread, as in the IntentService; the test thread is the main looper.
    private Thread start(THEMESS theme) {
        app.selectedTheme = theme;
        // The theme goes on the application field, the static effect value and the current theme
        // name, and again as an intent extra.
        MyApplication.SETCURRENTEFFECTVALUE = theme.getValue();
        app.setCurrentTheme(theme.toString());
        CreateImageService service = Robolectric.buildService(CreateImageService.class).create().get();
        Intent intent = new Intent().putExtra(CreateImageService.EXTRA_SELECTED_THEME, theme.toString());
        // The thread is returned so a test can act while it runs, then join it through finish.
        Thread thread = new Thread(() -> service.onHandleIntent(intent));
        thread.start();
        return thread;
    }

    private void finish(Thread thread) throws InterruptedException {
        // Waits up to 60 s; the thread must have ended, and pending main-looper work runs before
        // the completion flag is checked.
        thread.join(60000);
        assertFalse(thread.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CreateImageService.isImageComplate);
    }

    private File frame(THEMESS theme, int transition, int frame) {
        // Frame path: theme folder, two-digit transition, two-digit frame, e.g.
        // Shine/00/img21.jpg.
        return new File(FileUtil.TEMP_DIRECTORY, String.format("%s/%02d/img%02d.jpg", theme, transition, frame));
    }

    @Test
    public void rendersTransitionsOfMasksAnd3dFrames() throws Exception {
        // img00.jpg to img21.jpg: each transition folder must hold exactly these 22 files.
        String[] names = new String[22];
        for (int i = 0; i < 22; i++) {
            names[i] = String.format("img%02d.jpg", i);
        }
        for (THEMESS theme : new THEMESS[]{THEMESS.Shine, THEMESS.Anim3}) {
            progress.clear();
            finish(start(theme));
            for (int transition = 0; transition < 2; transition++) {
                String[] files = frame(theme, transition, 0).getParentFile().list();
                Arrays.sort(files);
                assertArrayEquals(names, files);
            }
            // Three photos give two transitions, yet videoImages holds 60 paths, with transition
            // 0's last frame at 29 and transition 1's first at 30, so each transition adds 30
            // entries for its 22 files.
            assertEquals(60, app.videoImages.size());
            assertEquals(frame(theme, 0, 21).getPath(), app.videoImages.get(29));
            assertEquals(frame(theme, 1, 0).getPath(), app.videoImages.get(30));
            // The last progress value must be exactly 100.
            assertEquals(100f, progress.get(progress.size() - 1), 0);
        }
    }

    @Test
    public void themeChangeOrBreakStopsTheRun() throws Exception {
        for (THEMESS theme : new THEMESS[]{THEMESS.Shine, THEMESS.Anim3}) {
            // While edit mode is on the service waits after each frame, here after the first.
            app.isEditModeEnable = true;
            Thread thread = start(theme);
            // Waits until the first frame file exists, so the stop lands inside the first
            // transition.
            while (!frame(theme, 0, 0).exists()) {
                Thread.sleep(5);
            }
            // Shine is stopped by switching the current theme, Anim3 by the static break flag.
            if (theme == THEMESS.Shine) {
                app.setCurrentTheme(THEMESS.Anim3.toString());
            } else {
                MyApplication.isBreak = true;
            }
            // Clearing edit mode ends the wait, so the service can notice the stop and return.
            app.isEditModeEnable = false;
            finish(thread);
            // Only the one frame written before the stop remains, no second transition folder
            // exists, and no paths or progress were reported.
            assertEquals(1, frame(theme, 0, 0).getParentFile().list().length);
            assertFalse(frame(theme, 1, 0).getParentFile().exists());
            assertTrue(app.videoImages.isEmpty());
            assertTrue(progress.isEmpty());
        }
    }

    @Test
    public void editDuringTheRunRendersTheEditedTransitionAgain() throws Exception {
        for (THEMESS theme : new THEMESS[]{THEMESS.Shine, THEMESS.Anim3}) {
            Uri third = app.getSelectedImages().get(2).imagePath;
            File copy = new File(app.getCacheDir(), theme + ".jpg");
            // The edited image is a byte copy of the third photo, in a file named after the theme.
            Files.copy(new File(third.getPath()).toPath(), copy.toPath());
            ImageData edited = new ImageData();
            edited.setImagePath(Uri.fromFile(copy));
            boolean[] editedRead = new boolean[1];
            // As the second transition starts, the user opens the arrange screen and edits its second photo.
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(third, () -> {
                // Reference comparison: after the replace the slot holds the edited image, so the
                // swap happens only on the first read.
                if (app.getSelectedImages().get(2).imagePath == third) {
                    app.isEditModeEnable = true;
                    app.ReplaceSelectedImage(edited, 2);
                    app.min_pos = 1;
                }
                return null;
            });
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(edited.imagePath, () -> {
                editedRead[0] = true;
                return null;
            });
            Thread thread = start(theme);
            // Waits for the second transition's first frame, then leaves the service 300 ms in its
            // edit-mode wait before releasing it.
            while (!frame(theme, 1, 0).exists()) {
                Thread.sleep(5);
            }
            Thread.sleep(300);
            app.isEditModeEnable = false;
            finish(thread);
            // The edited file must have been read, frame count and order must match a full run,
            // and min_pos must be back at Integer.MAX_VALUE.
            assertTrue(editedRead[0]);
            assertEquals(60, app.videoImages.size());
            assertEquals(frame(theme, 0, 0).getPath(), app.videoImages.get(0));
            assertEquals(frame(theme, 1, 0).getPath(), app.videoImages.get(30));
            assertEquals(Integer.MAX_VALUE, app.min_pos);
        }
    }

    @Test
    public void everyEffectGivesFramesOfTheFrameSize() {
        Bitmap current = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Bitmap next = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        // The enum must have exactly 60 effects.
        assertEquals(60, BitmapMask.EFFECT.values().length);
        for (BitmapMask.EFFECT effect : BitmapMask.EFFECT.values()) {
            // The static rectangle state is reset before each effect, so one effect's state does
            // not carry into the next.
            BitmapMask.reintRect();
            BitmapMask.reintRect3d();
            effect.initBitmaps(current, next);
            for (int frame = 0; frame < BitmapMask.ANIMATED_FRAME; frame++) {
                // Both getMask overloads, by size and by the two bitmaps, must give a W×H bitmap
                // for every frame index below ANIMATED_FRAME.
                for (Bitmap bitmap : new Bitmap[]{effect.getMask(W, H, frame), effect.getMask(current, next, frame)}) {
                    assertEquals(W, bitmap.getWidth());
                    assertEquals(H, bitmap.getHeight());
                }
            }
        }
    }
}
