/*
 * Renders the transition frames for a slideshow on the IntentService worker thread. onHandleIntent
 * takes the theme name from the intent and the selected images from MyApplication, then runs
 * either the masking path or the 3D path, chosen by MyApplication.SETCURRENTEFFECTVALUE. Both
 * paths walk each adjacent image pair, write every frame as a JPEG, append its path to
 * application.videoImages and post a percentage to the progress receiver. Shared state in
 * MyApplication steers the run: a theme change or isBreak stops it, and edit mode with min_pos
 * pauses it and can rewind it to an earlier transition.
 */
package com.dorsatia.withmusic.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.interfaces.OnProgressReceiver;
import com.dorsatia.withmusic.model.ImageData;
import com.dorsatia.withmusic.themes.BitmapMask;
import com.dorsatia.withmusic.util.FileUtil;
import com.dorsatia.withmusic.util.ScalingUtilities;
import com.dorsatia.withmusic.videoactivity.ImagesSelectionActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class CreateImageService extends IntentService {

    /**
     * Intent extra key for the theme name. onHandleIntent reads it, and isSameTheme compares it
     * against the application's current theme.
     */
    public static final String EXTRA_SELECTED_THEME = "selected_theme";
    /**
     * Static completion flag. It is cleared when rendering starts and set when a path finishes, or
     * when a break arrives during edit mode.
     */
    public static boolean isImageComplate = false;
    String CHANNEL_ID = "createimage";
    ArrayList<ImageData> selectedImages;
    MyApplication application;
    /**
     * Image count of the current run. calculateProgress uses totalImages - 1 as the number of
     * transitions.
     */
    int totalImages;
    private String selectedTheme;
    private String selectedThemeValue;
    private static int POSITION;

    public CreateImageService(String name) {
        super(name);
    }

    public CreateImageService() {
        super(CreateImageService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The application singleton is fetched once here. It holds the selection, the theme, the
        // flags and the videoImages list that every rendering method uses.
        this.application = MyApplication.getInstance();
    }

    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        this.selectedTheme = intent.getStringExtra(EXTRA_SELECTED_THEME);
        this.selectedImages = this.application.getSelectedImages();
        this.application.initArray();

        isImageComplate = false;
        System.out.println("hxjkfhgjkf== " + MyApplication.SETCURRENTEFFECTVALUE);
        if (MyApplication.SETCURRENTEFFECTVALUE == 0) {
            createImages();
        } else if (MyApplication.SETCURRENTEFFECTVALUE == 1) {
            createImages3d();
        }
    }

    /**
     * Builds each transition from image index to index + 1. For every frame it erases the current
     * image where the effect mask is opaque and lets the next image show through. N selected
     * images give N - 1 transitions. With fewer than two images the loop body never runs, and the
     * method goes straight to the cache clear and completion.
     */
    private void createImages() {
        Bitmap currentBitmap = null;
        Bitmap nextBitmap;

        // Set before any frame is written, because calculateProgress divides by it.
        totalImages = selectedImages.size();

        for (int index = 0; index < selectedImages.size() - 1; index++) {

            // Checked before each transition. A theme change or the global break flag ends the
            // run, which then still clears the cache and marks completion.
            if (!isSameTheme()) {
                break;
            }
            if (MyApplication.isBreak) {
                break;
            }
            File directory = FileUtil.getImageDirectory(this.application.selectedTheme.toString(), index);

            System.out.println("dafjdf== " + selectedImages.get(index).imagePath);
            // The first transition always decodes its current image. Later transitions reuse the
            // previous nextBitmap, unless a rewind set it to null; in that case the else branch
            // decodes the image again.
            if (index == 0) {
                Bitmap bp = ScalingUtilities.checkBitmapUri(selectedImages.get(index).imagePath, getApplicationContext());
                System.out.println("FIRSTBITMAP === " + bp.getWidth() + " == " + bp.getHeight());
                Bitmap bp1 = ScalingUtilities.scaleCenterCrop(bp, ImagesSelectionActivity.VIDEO_WIDTH,
                        ImagesSelectionActivity.VIDEO_HEIGHT);
                currentBitmap = ScalingUtilities.ConvetrSameSize(bp, bp1, ImagesSelectionActivity.VIDEO_WIDTH,
                        ImagesSelectionActivity.VIDEO_HEIGHT, 1.0f, 0.0f);
                // The decoded and cropped inputs are recycled once ConvetrSameSize has returned,
                // and only currentBitmap is kept.
                bp1.recycle();
                bp.recycle();
                System.gc();
            } else if (currentBitmap == null || currentBitmap.isRecycled()) {
                Bitmap bp = ScalingUtilities.checkBitmapUri(selectedImages.get(index).imagePath, getApplicationContext());
                System.out.println("FIRSTBITMAPP === " + bp.getWidth() + " == " + bp.getHeight());
                Bitmap bp1 = ScalingUtilities.scaleCenterCrop(bp, ImagesSelectionActivity.VIDEO_WIDTH,
                        ImagesSelectionActivity.VIDEO_HEIGHT);
                currentBitmap = ScalingUtilities.ConvetrSameSize(bp, bp1, ImagesSelectionActivity.VIDEO_WIDTH,
                        ImagesSelectionActivity.VIDEO_HEIGHT, 1.0f, 0.0f);
                bp1.recycle();
                bp.recycle();
            }
            // The next image goes through the same decode, center-crop and sizing to VIDEO_WIDTH x
            // VIDEO_HEIGHT.
            Bitmap bp = ScalingUtilities.checkBitmapUri(selectedImages.get(index + 1).imagePath, getApplicationContext());
            Bitmap bp1 = ScalingUtilities.scaleCenterCrop(bp, ImagesSelectionActivity.VIDEO_WIDTH,
                    ImagesSelectionActivity.VIDEO_HEIGHT);
            nextBitmap = ScalingUtilities.ConvetrSameSize(bp, bp1, ImagesSelectionActivity.VIDEO_WIDTH,
                    ImagesSelectionActivity.VIDEO_HEIGHT, 1.0f, 0.0f);
            bp1.recycle();
            bp.recycle();
            System.gc();
            System.out.println("dsjfhjkdsfh== " + MyApplication.SETCURRENTEFFECTVALUE);
            BitmapMask.reintRect();
            System.out.println("uytuyuyuytu== " + this.application.selectedTheme.getTheme().get(index % this.application.selectedTheme.getTheme().size()));
            // Effects cycle through the theme's list by transition index. With three effects,
            // index 4 uses effect 1.
            BitmapMask.EFFECT effect = this.application.selectedTheme.getTheme().get(index % this.application.selectedTheme.getTheme().size());

            for (int position = 0; position < BitmapMask.ANIMATED_FRAME; position++) {
                boolean isContinue;

                // Rechecked before each frame, so a theme change or a break stops the run partway
                // through a transition and its remaining frames are not written.
                if (!isSameTheme()) {
                    break;
                }
                if (MyApplication.isBreak) {
                    break;
                }
                Bitmap mask = Bitmap.createBitmap(ImagesSelectionActivity.VIDEO_WIDTH,
                        ImagesSelectionActivity.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_OUT clears destination pixels wherever the mask is opaque, so the effect's
                // mask for this position cuts away parts of the current image.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                Canvas canvas = new Canvas(mask);
                canvas.drawBitmap(currentBitmap, 0, 0, null);
                canvas.drawBitmap(effect.getMask(ImagesSelectionActivity.VIDEO_WIDTH,
                        ImagesSelectionActivity.VIDEO_HEIGHT, position),
                        0, 0, paint);

                Bitmap outBitmap = Bitmap.createBitmap(ImagesSelectionActivity.VIDEO_WIDTH,
                        ImagesSelectionActivity.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(outBitmap);
                // The next image is drawn first and the cut-out current image on top, so the next
                // image shows only where the mask erased the current one.
                canvas.drawBitmap(nextBitmap, 0, 0, null);
                canvas.drawBitmap(mask, 0, 0, new Paint());

                if (isSameTheme()) {
                    // Frame files are named by position with two digits, so position 7 gives
                    // img07.jpg, inside the directory FileUtil returns for this theme and
                    // transition index.
                    File myImageFile = new File(directory, String.format(Locale.getDefault(), "img%02d.jpg", position));
                    FileOutputStream fos = null;
                    try {
                        // An older file with the same name is removed before the frame is written
                        // at JPEG quality 100.
                        if (myImageFile.exists()) {
                            myImageFile.delete();
                        }
                        fos = new FileOutputStream(myImageFile);
                        outBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // On a write error the frame is skipped: nothing is added to videoImages
                        // and no progress is posted.
                        continue;
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // During the wait below, a break request marks the run complete and returns at
                    // once, skipping the Glide cache clear at the end of the method.
                    isContinue = false;
                    // Block while edit mode is on, picking up any position the edit set
                    while (this.application.isEditModeEnable) {
                        if (this.application.min_pos != Integer.MAX_VALUE) {
                            // Moves the outer loop back to the edited position, never past this one.
                            index = Math.min(index, this.application.min_pos);
                            isContinue = true;
                        }
                        if (MyApplication.isBreak) {
                            isImageComplate = true;
                            stopSelf();
                            return;
                        }
                    }
                    if (isContinue) {
                        // The list is copied before clearing so that the entries of earlier
                        // transitions can be put back. A rewind to index 2 keeps the first 60
                        // entries, or fewer if the list is shorter.
                        ArrayList<String> previousImages = new ArrayList<>(this.application.videoImages);
                        this.application.videoImages.clear();
                        // Keeps the 30 entries of each transition before the restart position.
                        int maxIndex = Math.min(previousImages.size(), Math.max(0, index) * 30);
                        for (int i = 0; i < maxIndex; i++) {
                            this.application.videoImages.add(previousImages.get(i));
                        }
                        // Setting min_pos back to Integer.MAX_VALUE marks the edit as handled, so
                        // the next edit-mode wait does not rewind again.
                        this.application.min_pos = Integer.MAX_VALUE;
                        // The outer loop's increment renders that transition again from its images.
                        index--;
                        // Nulling nextBitmap makes the assignment after the frame loop null
                        // currentBitmap, so the rewound transition decodes its first image again
                        // instead of reusing the previous pair's image.
                        nextBitmap = null;
                        break;
                    }

                    // Checked again after the wait, since the theme or the break flag may have
                    // changed while edit mode was on.
                    if (!isSameTheme()) {
                        break;
                    }
                    if (MyApplication.isBreak) {
                        break;
                    }
                    // Each written frame is appended once. After the last frame the same path is
                    // appended 8 more times, so the final image repeats.
                    this.application.videoImages.add(myImageFile.getAbsolutePath());
                    if (position == BitmapMask.ANIMATED_FRAME - 1) {
                        for (int i = 0; i < 8; i++) {
                            if (!isSameTheme()) {
                                break;
                            }
                            if (MyApplication.isBreak) {
                                break;
                            }
                            this.application.videoImages.add(myImageFile.getAbsolutePath());
                        }
                    }
                    // Posted after each written frame, so progress rises one frame at a time.
                    calculateProgress();
                }
            }
            currentBitmap = nextBitmap;
        }
        // Reached after every exit from the transition loop except a break during edit mode. Glide
        // requires clearDiskCache to run off the main thread, and this worker thread meets that.
        Glide.get(this).clearDiskCache();
        isImageComplate = true;
        stopSelf();
        if (!isSameTheme()) {
            return;
        }
    }

    /**
     * Follows the same walk over image pairs, rewind handling and frame bookkeeping as
     * createImages. Here the effect draws each frame itself from both bitmaps after initBitmaps,
     * and BitmapMask.reintRect3d is reset for each transition in place of reintRect.
     */
    private void createImages3d() {
        Bitmap currentBitmap = null;
        Bitmap nextBitmap;
        totalImages = selectedImages.size();

        for (int position = 0; position < selectedImages.size() - 1; position++) {

            if (!isSameTheme()) {
                break;
            }
            if (MyApplication.isBreak) {
                break;
            }

            File directory = FileUtil.getImageDirectory(this.application.selectedTheme.toString(), position);

            if (position == 0) {
                Bitmap bp = ScalingUtilities.checkBitmapUri(selectedImages.get(position).imagePath, getApplicationContext());
                System.out.println("FIRSTBITMAP3d === " + bp.getWidth() + " == " + bp.getHeight());
                Bitmap bp1 = ScalingUtilities.scaleCenterCrop(bp, ImagesSelectionActivity.VIDEO_WIDTH,
                        ImagesSelectionActivity.VIDEO_HEIGHT);
                currentBitmap = ScalingUtilities.ConvetrSameSize(bp, bp1, ImagesSelectionActivity.VIDEO_WIDTH,
                        ImagesSelectionActivity.VIDEO_HEIGHT, 1.0f, 0.0f);
                bp1.recycle();
                bp.recycle();
                System.gc();
            } else if (currentBitmap == null || currentBitmap.isRecycled()) {
                Bitmap bp = ScalingUtilities.checkBitmapUri(selectedImages.get(position).imagePath, getApplicationContext());
                System.out.println("FIRSTBITMAPP3d === " + bp.getWidth() + " == " + bp.getHeight());
                Bitmap bp1 = ScalingUtilities.scaleCenterCrop(bp, ImagesSelectionActivity.VIDEO_WIDTH,
                        ImagesSelectionActivity.VIDEO_HEIGHT);
                currentBitmap = ScalingUtilities.ConvetrSameSize(bp, bp1, ImagesSelectionActivity.VIDEO_WIDTH,
                        ImagesSelectionActivity.VIDEO_HEIGHT, 1.0f, 0.0f);
                bp1.recycle();
                bp.recycle();
            }

            Bitmap bp = ScalingUtilities.checkBitmapUri(selectedImages.get(position + 1).imagePath, getApplicationContext());
            Bitmap bp1 = ScalingUtilities.scaleCenterCrop(bp, ImagesSelectionActivity.VIDEO_WIDTH,
                    ImagesSelectionActivity.VIDEO_HEIGHT);
            nextBitmap = ScalingUtilities.ConvetrSameSize(bp, bp1, ImagesSelectionActivity.VIDEO_WIDTH,
                    ImagesSelectionActivity.VIDEO_HEIGHT, 1.0f, 0.0f);
            bp1.recycle();
            bp.recycle();
            System.gc();
            BitmapMask.reintRect3d();
            BitmapMask.EFFECT effect = this.application.selectedTheme.getTheme().get(position % this.application.selectedTheme.getTheme().size());
            // initBitmaps receives the pair before the frame loop, and getMask is then given the
            // same pair together with each frame number.
            effect.initBitmaps(currentBitmap, nextBitmap);

            for (int frame = 0; frame < BitmapMask.ANIMATED_FRAME; frame++) {

                boolean isContinue;
                if (!isSameTheme()) {
                    break;
                }

                if (MyApplication.isBreak) {
                    break;
                }
                if (!isSameTheme() || MyApplication.isBreak) {
                    Log.e("ImageCreatorService", selectedTheme + " break");
                    break;
                }
                // The effect returns the finished frame directly, so no mask compositing happens
                // in this path.
                Bitmap outBitmap = effect.getMask(currentBitmap, nextBitmap, frame);

                if (isSameTheme()) {
                    File myImageFile = new File(directory, String.format(Locale.getDefault(), "img%02d.jpg", frame));
                    FileOutputStream fos = null;
                    try {
                        if (myImageFile.exists()) {
                            myImageFile.delete();
                        }
                        fos = new FileOutputStream(myImageFile);
                        outBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        continue;
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    isContinue = false;
                    // Block while edit mode is on, picking up any position the edit set
                    while (this.application.isEditModeEnable) {
                        if (this.application.min_pos != Integer.MAX_VALUE) {
                            // Moves the outer loop back to the edited position, never past this one.
                            position = Math.min(position, this.application.min_pos);
                            isContinue = true;
                        }
                        if (MyApplication.isBreak) {
                            isImageComplate = true;
                            stopSelf();
                            return;
                        }
                    }
                    if (isContinue) {
                        ArrayList<String> previousImages = new ArrayList<>(this.application.videoImages);
                        this.application.videoImages.clear();
                        // Same truncation as the masking path: a rewind to position 3 keeps at
                        // most 90 earlier entries.
                        int maxIndex = Math.min(previousImages.size(), Math.max(0, position) * 30);
                        for (int i = 0; i < maxIndex; i++) {
                            this.application.videoImages.add(previousImages.get(i));
                        }
                        this.application.min_pos = Integer.MAX_VALUE;
                        // Together with the loop increment this repeats the rewound transition,
                        // and the null nextBitmap forces currentBitmap to be decoded again.
                        position--;
                        nextBitmap = null;
                        break;
                    }

                    if (!isSameTheme()) {
                        break;
                    }
                    if (MyApplication.isBreak) {
                        break;
                    }
                    this.application.videoImages.add(myImageFile.getAbsolutePath());
                    if (frame == BitmapMask.ANIMATED_FRAME - 1) {
                        for (int i = 0; i < 8; i++) {
                            if (!isSameTheme()) {
                                break;
                            }
                            if (MyApplication.isBreak) {
                                break;
                            }
                            this.application.videoImages.add(myImageFile.getAbsolutePath());
                        }
                    }
                    calculateProgress();
                }
            }
            currentBitmap = nextBitmap;
        }
        Glide.get(this).clearDiskCache();
        isImageComplate = true;
        stopSelf();
        if (!isSameTheme()) {
            return;
        }
    }

    /**
     * True while the theme from this run's intent still equals the application's current theme. A
     * theme change stops both rendering paths at their next check.
     */
    private boolean isSameTheme() {
        return this.selectedTheme.equals(this.application.getCurrentTheme());
    }

    private void calculateProgress() {

        // Percentage of entries written, counting 30 per transition. With 5 images there are 4
        // transitions and a denominator of 120, so 60 entries give 50; the cast truncates the
        // float result.
        final int progress = (int) (application.videoImages.size() * 100.0f / ((totalImages - 1) * 30));

        // The receiver is looked up and called on the main looper. The call is skipped if no
        // receiver is registered when the post runs.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            public void run() {
                OnProgressReceiver onProgressReceiver = CreateImageService.this.application.getOnProgressReceiver();
                if (onProgressReceiver != null)
                    onProgressReceiver.onImageProgressFrameUpdate(progress);
            }
        };
        mainHandler.post(myRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and runs only through started intents.
        return null;
    }

}
