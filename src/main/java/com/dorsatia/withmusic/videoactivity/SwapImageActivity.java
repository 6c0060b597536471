/*
 * Shows the user's selected images in a three-column grid they can reorder by dragging, with a
 * native ad loaded in the background behind a shimmer placeholder. Drag moves change the adapter's
 * order and record the lowest touched position and a break flag on the shared MyApplication
 * object. Pressing next either returns RESULT_OK to the caller when opened from preview, or copies
 * each bundled theme video into an app-private folder on a background task and then opens
 * VideoCreateActivity.
 */
package com.dorsatia.withmusic.videoactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.adapter.SwapImageAdapter;
import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.model.ImageData;
import com.dorsatia.withmusic.util.AppUtils;
import com.dorsatia.withmusic.util.ConstantString;
import com.dorsatia.withmusic.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class SwapImageActivity extends AppCompatActivity {
    private ShimmerFrameLayout shimmerFrameLayout;
    private LinearLayout linearLayout;
    private ProgressBar swap_imageProgress;
    private RecyclerView rvSelectedImages;
    private TextView next_btn;
    private SwapImageAdapter swapImageAdapter;
    private MyApplication application;
    /**
     * Set in onCreate from whether the preview extra is present, not from its value; it decides
     * both what done() does and whether the system back press behaves like done().
     */
    public boolean isFromPreview = false;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.swap_image_layout);
        // EdgeToEdge lets content draw under the system bars, so the root view is padded by their
        // insets; returning the insets unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        isFromPreview = getIntent().hasExtra(ImagesSelectionActivity.EXTRA_FROM_PREVIEW);
        application = MyApplication.getInstance();
        // Edit mode stays on while this screen is open and is switched off in done() on both exit
        // paths.
        application.isEditModeEnable = true;
        // findViews must run before init and before the shimmer calls below, since both use the
        // fields it fills.
        findViews();
        init();
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        // The ad request is built on a worker thread; the native-ad callback posts its view
        // changes to linearLayout so they run on the UI thread, while a failed load stops the
        // shimmer and empties the container.
        new Thread(() -> {
            AdLoader.Builder builderN = new AdLoader.Builder(this, this.getString(R.string.aadvance_native));
            builderN.forNativeAd(nativeAd -> {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the ad view takes its layout parameters from
                // linearLayout when added.
                NativeAdView adViewN = (NativeAdView) inflater.inflate(R.layout.native_small, null);
                AppUtils.populateNativeAdView(nativeAd, adViewN);
                linearLayout.post(() -> {
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    // Clearing first keeps exactly one ad view in the container if the callback
                    // fires more than once.
                    linearLayout.removeAllViews();
                    linearLayout.addView(adViewN);
                });
            });
            // Video ads start with sound on.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            builderN.withNativeAdOptions(adOptions);
            builderN.withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            linearLayout.removeAllViews();
                        }
                    })
                    .build().loadAd(new AdRequest.Builder().build());
        }).start();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every cell so the grid matches the current state of the data the adapter reads
        // after returning from another screen.
        if (swapImageAdapter != null) {
            swapImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void findViews() {
        shimmerFrameLayout = findViewById(R.id.shimmer_native_container_test);
        linearLayout = findViewById(R.id.native_container);
        swap_imageProgress = findViewById(R.id.swap_imageProgress);
        rvSelectedImages = findViewById(R.id.swap_image_rv);
        next_btn = findViewById(R.id.next_btn_img);
        back = findViewById(R.id.back);
    }

    private void init() {
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        swapImageAdapter = new SwapImageAdapter(this);
        rvSelectedImages.setLayoutManager(layoutManager);
        rvSelectedImages.setItemAnimator(new DefaultItemAnimator());
        rvSelectedImages.setAdapter(swapImageAdapter);
        // attaching view for sorting functionality
        new ItemTouchHelper(_ithCallback).attachToRecyclerView(rvSelectedImages);
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Calls the framework back handling directly, skipping this class's onBackPressed
               // override, so done() is not run from this button even when opened from preview.
               SwapImageActivity.super.onBackPressed();
            }
        });
    }

    // drag-to-reorder support for the selected images
    ItemTouchHelper.Callback _ithCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // currently support all 4 sides
            int drag_flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
            // Only drag directions are returned and no swipe flags, so onSwiped is never
            // triggered.
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, drag_flags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder targetViewHolder) {
            // Accepting every move makes ItemTouchHelper call onMoved, where the adapter swap
            // actually happens.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            // not used, swiping is not enabled
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int from_pos, RecyclerView.ViewHolder target_viewHolder, int to_pos, int x, int y) {
            //swapping the items
            swapImageAdapter.swap(viewHolder.getAdapterPosition(), target_viewHolder.getAdapterPosition());
            // Keeps the smallest position touched by any move; for example with min_pos at 5,
            // dragging from 4 to 1 lowers it to 1, and here it can only go down.
            application.min_pos = Math.min(application.min_pos, Math.min(from_pos, to_pos));
            // A static flag on MyApplication, raised on every individual move rather than once per
            // drag.
            MyApplication.isBreak = true;
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            Log.e("action", "actoinState " + actionState);
            // When the drag ends, each cell is rebound once with its final position instead of
            // after every intermediate swap.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                swapImageAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with result code 1001 is handled; the image at the returned position is
        // replaced by one whose path is ConstantString.FILTER_URI, and the same position is
        // refreshed in the grid.
        if (requestCode == 100) {
            if (resultCode == 1001) {
                if (data.getExtras() != null) {
                    ImageData imageData = new ImageData();
                    imageData.setImagePath(ConstantString.FILTER_URI);
                    application.ReplaceSelectedImage(imageData, data.getExtras().getInt("position"));
                    if (swapImageAdapter != null)
                        swapImageAdapter.notifyItemChanged(data.getExtras().getInt("position"));
                }
            }
        }
    }

    private void done() {
        application.isEditModeEnable = false;
        // From preview the caller gets RESULT_OK and this screen closes; otherwise the
        // copy-then-create path runs and this screen stays in the back stack.
        if (isFromPreview) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            loadPreviewActivity();
        }
    }

    private void loadPreviewActivity() {
        // Removes any earlier video.txt from the temp directory before the theme copy task begins.
        File videoList = new File(FileUtil.TEMP_DIRECTORY, "video.txt");
        if (videoList.exists()) {
            videoList.delete();
        }
        new GifImageAsynk().execute();
    }

    @Override
    public void onBackPressed() {
        // When opened from preview, the system back press ends edit mode and returns a result the
        // same way as the next button.
        if (isFromPreview) {
            done();
        } else {
            super.onBackPressed();
        }
    }

    private class GifImageAsynk extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            swap_imageProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // copy each bundled theme video into the temp folder if it isn't there yet
            for (int i = 0; i < ConstantString.themeVideos.length; i++) {
                int resId = ConstantString.themeVideos[i];
                // File names are 1-based and zero-padded, so index 0 gives theme01.mp4 and index 9
                // gives theme10.mp4.
                int themeNumber = i + 1;
                File dir = new File(getFilesDir().getPath() + "/" + ConstantString.MainFolderName + "/tempvid");
                if (!dir.exists()) {
                    // mkdir creates only the last folder; if the folder above it is absent, the
                    // directory is not made and opening outFile below throws, which the catch
                    // turns into a false result.
                    dir.mkdir();
                }
                File outFile = new File(dir, String.format(Locale.getDefault(), "theme%02d.mp4", themeNumber));
                // Files already present are skipped, so after one full success later runs copy
                // nothing.
                if (!outFile.exists()) {
                    BufferedInputStream input = new BufferedInputStream(getResources().openRawResource(resId));
                    // The raw resource stream is closed by try-with-resources; the whole video is
                    // first buffered in memory in 50-byte reads and then written to the file in
                    // one call.
                    try (input) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] chunk = new byte[50];
                        while (true) {
                            int read = input.read(chunk, 0, 50);
                            if (read == -1) {
                                break;
                            }
                            bytes.write(chunk, 0, read);
                        }
                        try (FileOutputStream fos = new FileOutputStream(outFile)) {
                            fos.write(bytes.toByteArray());
                        }
                        // Asks the media scanner to index the new file, with no MIME type and no
                        // completion callback.
                        MediaScannerConnection.scanFile(SwapImageActivity.this
                                , new String[]{outFile.getPath()}
                                , null, null);
                    } catch (Exception e) {
                        // A partial copy is removed so that the next try copies it again.
                        outFile.delete();
                        // The first failure ends the loop, so later themes are not attempted while
                        // themes copied earlier stay on disk.
                        return false;
                    }
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            swap_imageProgress.setVisibility(View.GONE);
            // On failure a toast is shown and the user stays here; on success VideoCreateActivity
            // is started without finishing this activity.
            if (!success) {
                Toast.makeText(SwapImageActivity.this, "Could not copy the theme videos", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent i = new Intent(SwapImageActivity.this, VideoCreateActivity.class);
            startActivity(i);
        }
    }
}
