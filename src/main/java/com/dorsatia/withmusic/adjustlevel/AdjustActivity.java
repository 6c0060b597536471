/*
 * Loads one image into a GL photo editor view, lets the user apply adjustments or preview filters
 * to it, and returns the edited result to the caller. The image URI comes from the static field
 * set through setUri, and it is read only when the launching intent carries extras. The adjust
 * panel and the filter panel each end with Done, which bakes the rendered result into a new source
 * bitmap, or Cancel, which clears the effect. Save writes that bitmap as a PNG, sets shared values
 * in ConstantString, returns the path and swap position with result code 1001, and finishes. The
 * three background tasks that show a progress dialog share one dialog field, and the filter task
 * shares a preview list with the filter adapter.
 */
package com.dorsatia.withmusic.adjustlevel;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.arcdilog.ArcConfiguration;
import com.dorsatia.withmusic.arcdilog.SimpleArcDialog;
import com.dorsatia.withmusic.util.ConstantString;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.wysaid.nativePort.CGENativeLibrary;

public class AdjustActivity extends AppCompatActivity implements AdjustListener, OnPhotoEditorListener, FilterListener {

    /**
     * Filled by LoadFilterBitmap on a background thread and handed to FilterViewAdapter, so every
     * clear on cancel or after baking is followed by notifyDataSetChanged to keep the adapter from
     * showing removed items.
     */
    public ArrayList<Bitmap> lstBitmapWithFilter = new ArrayList<>(); // list bitmap with filter
    /**
     * Static, so it must be set through setUri before the activity starts and it outlives the
     * activity instance; onCreate reads it only when the intent has extras.
     */
    private static Uri IMAGEURI;
    /**
     * Registered with CGENativeLibrary in onCreate; the native side asks for images by name, each
     * name is opened as an asset, and an asset that cannot be read yields null rather than an
     * exception.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            try {
                return BitmapFactory.decodeStream(getAssets().open(name));
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            // The bitmap is recycled as soon as the library reports it loaded, so a bitmap
            // returned by loadImage must not be used again after this call.
            bmp.recycle();
        }
    };
    private PhotoEditorView mPhotoEditorView;
    private PhotoEditor mPhotoEditor;
    private LinearLayout adjustBtn, filterBtn;
    private LinearLayout adjustLayout, filterLayout;
    private AdjustAdapter mAdjustAdapter;
    private RecyclerView rv_adjust;
    private SeekBar adjustSeekBar;
    private RecyclerView mRvFilters;
    private SeekBar filterIntensity;
    private ImageView adjust_cancel, adjust_done, filter_done, filter_cancel;
    private RelativeLayout wrapPhotoView;
    private TextView save_text;
    /**
     * Shared by SaveBitmapAsFile, OnLoadBitmapFromUri and LoadFilterBitmap; each onPreExecute
     * replaces it, so each onPostExecute dismisses whichever dialog was created most recently.
     */
    private SimpleArcDialog loadImagemDialog;

    public static void setUri(Uri uri) {
        // Call this before starting the activity, because onCreate uses the value stored here.
        IMAGEURI = uri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.adjust_level_layout);
        // Pads the root view by the system bar insets, since edge-to-edge drawing would otherwise
        // put content under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Registered before any image loads or filters run, so that asset names used by filter
        // configs can be resolved through mLoadImageCallback.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);

        Bundle b = getIntent().getExtras();
        System.out.println("dhfjkdsafk== " + IMAGEURI);
        // With no extras no image is loaded, and the editor view stays without a source even when
        // IMAGEURI is set.
        if (b != null) {
            new OnLoadBitmapFromUri().execute(IMAGEURI);
        }

        adjustBtn = findViewById(R.id.adjust_btn);
        filterBtn = findViewById(R.id.filter_btn);
        adjustLayout = findViewById(R.id.adjust_layout);
        filterLayout = findViewById(R.id.filter_layout);
        adjust_done = findViewById(R.id.adjust_done);
        adjust_cancel = findViewById(R.id.adjust_cancel);
        filter_done = findViewById(R.id.filter_done);
        filter_cancel = findViewById(R.id.filter_cancel);
        save_text = findViewById(R.id.save_text);

        mRvFilters = findViewById(R.id.rvFilterView);  //filter
        mRvFilters.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvFilters.setHasFixedSize(true);
        filterIntensity = findViewById(R.id.filterIntensity);

        mPhotoEditorView = findViewById(R.id.photoEditorView);
        rv_adjust = findViewById(R.id.rv_adjust);
        wrapPhotoView = findViewById(R.id.wrap_photo_view);
        adjustSeekBar = findViewById(R.id.adjustLevel);

        // The editor wraps mPhotoEditorView, and this activity receives its view callbacks, all of
        // which are left empty below.
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView).setPinchTextScalable(true).build();
        mPhotoEditor.setOnPhotoEditorListener(this);

        // Adjust items are laid out four per row.
        rv_adjust.setLayoutManager(new GridLayoutManager(this, 4));
        rv_adjust.setHasFixedSize(true);
        mAdjustAdapter = new AdjustAdapter(getApplicationContext(), this);
        rv_adjust.setAdapter(mAdjustAdapter);

        //Adjust action
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLayout.setVisibility(View.VISIBLE);
                adjustLayout.setVisibility(View.GONE);
                save_text.setVisibility(View.GONE);
                new LoadFilterBitmap().execute();
            }
        });
        adjustBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLayout.setVisibility(View.GONE);
                adjustLayout.setVisibility(View.VISIBLE);
                save_text.setVisibility(View.GONE);
                // Each opening of the adjust panel builds a new adapter instance, selects its
                // first item and pushes its filter config to the editor, instead of reusing the
                // previous adapter and its selection.
                mAdjustAdapter = new AdjustAdapter(getApplicationContext(), AdjustActivity.this);
                rv_adjust.setAdapter(mAdjustAdapter);
                mAdjustAdapter.setSelectedAdjust(0);
                mPhotoEditor.setAdjustFilter(mAdjustAdapter.getFilterConfig());
            }
        });
        filterIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100, so a value of 75 sets an intensity of 0.75f on the
                // view.
                mPhotoEditorView.setFilterIntensity(progress / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dividing by getMax gives a fraction whatever the bar's maximum is; for example,
                // progress 50 on a bar with maximum 200 gives 0.25f for the selected adjust model.
                mAdjustAdapter.getCurrentAdjustModel().setIntensity(mPhotoEditor, (float) progress / seekBar.getMax(), true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        adjust_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bakes the current adjustment into a new source bitmap, after which the panels
                // close.
                new SaveFilterAsBitmap().execute();
            }
        });
        adjust_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the effect leaves the source bitmap unchanged, so adjustments that were
                // never baked are dropped.
                mPhotoEditor.setFilterEffect(""); // reset lai effect
                adjustLayout.setVisibility(View.GONE);
                save_text.setVisibility(View.VISIBLE);
            }
        });
        filter_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveFilterAsBitmap().execute();
            }
        });
        filter_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoEditor.setFilterEffect(""); // reset lai effect
                // The previews are emptied and the adapter notified, so LoadFilterBitmap must run
                // again before the filter list shows anything.
                lstBitmapWithFilter.clear();
                if (mRvFilters.getAdapter() != null)
                    mRvFilters.getAdapter().notifyDataSetChanged();
                filterLayout.setVisibility(View.GONE);
                save_text.setVisibility(View.VISIBLE);
            }
        });
        save_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whatever bitmap is currently in the editor view and ends the activity with
                // a result.
                new SaveBitmapAsFile().execute();
            }
        });

    }

    /**
     * Writes the bitmap to cache/images/shared_image.png and overwrites that one file on every
     * call; it returns a FileProvider content URI, or null when writing throws. PNG output is
     * lossless, so the quality value 90 is ignored.
     */
    private Uri saveImage(Bitmap screenshot) {
        Uri uri = null;
        File dir = new File(getCacheDir(), "images");
        try {
            dir.mkdirs(); //create folders where write files
            File file = new File(dir, "shared_image.png");
            FileOutputStream out = new FileOutputStream(file);
            screenshot.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            uri = FileProvider.getUriForFile(this, "com.dorsatia.withmusic.provider", file);
        } catch (IOException e) {
        }
        return uri;
    }

    @Override
    public void onAdjustSelected(AdjustAdapter.AdjustModel adjustModel) {
        // Moves the seek bar to the model's stored fraction; for example, 0.5 on a bar with
        // maximum 100 gives progress 50. When that changes the progress, the seek bar listener
        // writes the value back to the current model.
        adjustSeekBar.setProgress((int) (adjustModel.slierIntensity * adjustSeekBar.getMax()));
    }

    /**
     * The editor's view add, remove and change callbacks need no handling here.
     */
    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onRemoveViewListener(int numberOfAddedViews) {

    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {

    }

    /**
     * on selected item filter
     *
     * @param filterName : filter name
     */
    @Override
    public void onFilterSelected(String filterName) {
        // The selected filter is applied to the editor, and intensity is reset to 100, so each
        // newly chosen filter starts at full strength.
        mPhotoEditor.setFilterEffect(filterName);
        filterIntensity.setProgress(100);
    }

    /**
     * Fit the photo view inside its container
     */
    private void updateLayout() {
        // Posted 300 ms later so that the container and the GL render viewport have been measured
        // before their sizes are read.
        mPhotoEditorView.postDelayed(() -> {
            try {
                // Get the dimensions of the default display
                Display display = getWindowManager().getDefaultDisplay();

                Point size = new Point();
                display.getSize(size);
                int width = size.x;

                // Get the dimensions of the rootview
                int containerHeight = wrapPhotoView.getHeight();

                // Width of the render view
                float renderWidth = mPhotoEditorView.getGLSurfaceView().getRenderViewport().width;
                // Height of the render view
                float renderHeight = mPhotoEditorView.getGLSurfaceView().getRenderViewport().height;

                // The height the image would take at full screen width; for example, screen width
                // 1080 with an 800 by 600 render gives 810.
                float fullWidthHeight = (width * renderHeight) / renderWidth;

                // If that height fits, the view fills the width and wraps its height; otherwise it
                // fills the height at the fitted width, so a 700 px container gives 700 * 800 /
                // 600, which is 933.
                if ((int) fullWidthHeight <= containerHeight) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPhotoEditorView.setLayoutParams(layoutParams);
                    mPhotoEditorView.setVisibility(View.VISIBLE);
                } else {
                    float fittedWidth = (containerHeight * renderWidth) / renderHeight;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) fittedWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPhotoEditorView.setLayoutParams(layoutParams);
                    mPhotoEditorView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, 300);
    }

    /**
     * Looks up the MediaStore row whose DATA column matches the file's absolute path and returns
     * that row's URI. If there is no row and the file exists, it inserts a new row and returns its
     * URI; otherwise it returns null.
     */
    private Uri getContentUri(Context context, File targetFile) {
        final String filePath = targetFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        }

        if (targetFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
        }
        return null;
    }

    /**
     * Update view when bitmap save as a new bitmap
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveFilterAsBitmap extends AsyncTask<Void, Void, Bitmap> {


        protected void onPreExecute() {

        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            // A one-element array holds the result because the lambda can only write to an
            // effectively final variable.
            final Bitmap[] result = {null};
            mPhotoEditorView.saveGLSurfaceViewAsBitmap((bitmap) -> result[0] = bitmap);
            // Blocks this background thread, checking every 100 ms, until the surface view's
            // callback has delivered the rendered bitmap.
            while (result[0] == null)
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            return result[0];
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // The baked bitmap becomes the new source, and the effect is then cleared on both the
            // view and the editor, so the filter is not applied a second time on top of itself.
            mPhotoEditorView.setImageSource(result);
            mPhotoEditorView.setFilterEffect("");
            mPhotoEditor.setFilterEffect(""); // reset lai effect
            lstBitmapWithFilter.clear();
            if (mRvFilters.getAdapter() != null)
                mRvFilters.getAdapter().notifyDataSetChanged();
            adjustLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            save_text.setVisibility(View.VISIBLE);
        }
    }

    private class SaveBitmapAsFile extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            loadImagemDialog = new SimpleArcDialog(AdjustActivity.this);
            loadImagemDialog.setConfiguration(new ArcConfiguration(AdjustActivity.this));
            loadImagemDialog.setCanceledOnTouchOutside(false);
            loadImagemDialog.show();

        }

        protected String doInBackground(Void... params) {

            // Output goes under the app files directory plus ConstantString.ROOT_TEMP; mkdir
            // creates only the last folder, so its parent must already exist.
            File dir = getFilesDir();
            if (!new File(dir.getAbsolutePath() + ConstantString.ROOT_TEMP).exists())
                new File(dir.getAbsolutePath() + ConstantString.ROOT_TEMP).mkdir();
            // The file name is the Date's default string form followed by _test.png, so each save
            // creates a new file rather than overwriting the last one.
            File file = new File(dir.getAbsolutePath() + ConstantString.ROOT_TEMP, new Date() + "_test.png");

            System.out.println("fgjkfdlg== " + file.getPath());
            try {
                OutputStream fOut = new FileOutputStream(file);
                Bitmap pictureBitmap = mPhotoEditorView.getCurrentBitmap();
                pictureBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);//saving the image
                fOut.flush();
                fOut.close();
                // The shared path changes only after the write succeeds; if writing throws, the
                // method returns whatever ConstantString.editedImagePath already held.
                ConstantString.editedImagePath = file.getPath();
                // Asks the media scanner to index the new file.
                MediaScannerConnection.scanFile(AdjustActivity.this, new String[]{file.getPath()}, null, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return ConstantString.editedImagePath;
        }

        /**
         * Turns the saved path into a FileProvider URI stored in ConstantString.FILTER_URI,
         * returns the path and ConstantString.SWAP_IMAGE_POSITION to the caller with result code
         * 1001, and closes the activity.
         */
        protected void onPostExecute(String fileName) {
            loadImagemDialog.dismiss();
            Intent i = new Intent();
            System.out.println("sfdjkhjksdfghjk== " + fileName);
            File newFile = new File(fileName);
            System.out.println("dsfhkldfkl== " + newFile.getPath());
            Uri selectedImageUri = FileProvider.getUriForFile(AdjustActivity.this, "com.dorsatia.withmusic.provider", newFile);
            System.out.println("jkadfhjkadfhjkadf== " + selectedImageUri);
            ConstantString.FILTER_URI = selectedImageUri;
            i.putExtra("uri_new", fileName);
            i.putExtra("position", ConstantString.SWAP_IMAGE_POSITION);
            setResult(1001, i);
            finish();
        }
    }

    private class OnLoadBitmapFromUri extends AsyncTask<Uri, Bitmap, Bitmap> {

        /**
         * Largest size, in pixels, allowed for the longer side of the loaded bitmap.
         */
        int MAX_DIM = 1280;

        public void onPreExecute() {
            loadImagemDialog = new SimpleArcDialog(AdjustActivity.this);
            loadImagemDialog.setConfiguration(new ArcConfiguration(AdjustActivity.this));
            loadImagemDialog.setCanceledOnTouchOutside(false);
            loadImagemDialog.show();
        }

        public Bitmap doInBackground(Uri... uris) {
            try {
                System.out.println("sdkjfhjksdfh== " + uris[0]);
                Uri uri = uris[0];
                Bitmap workBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                float aspect = workBitmap.getWidth() / (float) workBitmap.getHeight();
                float scale = 1f;
                float MAX_DIMF = 1.0f * MAX_DIM;
                // Both branches take the larger of width and height divided by MAX_DIM, so aspect
                // does not change the result and scale is the longer side over 1280; for example,
                // 4000 by 3000 gives 3.125 and a 1280 by 960 bitmap.
                if (aspect > 1) {
                    scale = Math.max(workBitmap.getWidth() / MAX_DIMF, workBitmap.getHeight() / MAX_DIMF);
                } else {
                    scale = Math.max(workBitmap.getHeight() / MAX_DIMF, workBitmap.getWidth() / MAX_DIMF);
                }
                // Images whose longer side is 1280 or less are kept at their original size.
                if (scale > 1) {
                    workBitmap = Bitmap.createScaledBitmap(
                            workBitmap,
                            (int) (workBitmap.getWidth() / scale),
                            (int) (workBitmap.getHeight() / scale),
                            false);
                }

                int orientation;
                // Orientation is read from a second stream opened on the same URI, because the
                // decoded bitmap carries no EXIF data.
                try (InputStream exifStream = getContentResolver().openInputStream(uri)) {
                    ExifInterface ei = new ExifInterface(exifStream);
                    orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                }
                Bitmap srcBitmap = SystemUtil.rotateBitmap(workBitmap, orientation);
                // The old bitmap is recycled only when rotation produced a new object, so a bitmap
                // returned unchanged is not recycled.
                if (srcBitmap != workBitmap) {
                    workBitmap.recycle();
                    workBitmap = srcBitmap;
                }
                srcBitmap = null;
                return workBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Bitmap bitmap) {
            // The dialog is dismissed before the null check, so it closes on both success and
            // failure.
            loadImagemDialog.dismiss();
            // An image that cannot be read leaves the editor with a message.
            if (bitmap == null) {
                Toast.makeText(AdjustActivity.this, "Could not load the image", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // The loaded bitmap becomes the source that all adjustments, filters and saves work
            // from.
            mPhotoEditorView.setImageSource(bitmap);
        }
    }

    /**
     * Loading filter preview
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadFilterBitmap extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            // Showing progress dialog
            loadImagemDialog = new SimpleArcDialog(AdjustActivity.this);
            loadImagemDialog.setConfiguration(new ArcConfiguration(AdjustActivity.this));
            loadImagemDialog.setCanceledOnTouchOutside(false);
            loadImagemDialog.show();
        }

        public Void doInBackground(Void... voids) {
            // Cleared first so that repeated openings of the filter panel do not add a second set
            // of previews.
            lstBitmapWithFilter.clear();
            // extractThumbnail center-crops the current bitmap to 70 by 70, so each filter preview
            // is computed on a small image instead of the full-size one.
            lstBitmapWithFilter.addAll(FilterUtils.getLstBitmapWithFilter(ThumbnailUtils.extractThumbnail(mPhotoEditorView.getCurrentBitmap(), 70, 70))); // co kich thuoc nho , trang dep
            Log.d("XXXXXXXX", "LoadFilterBitmap " + lstBitmapWithFilter.size());
            return null;
        }

        public void onPostExecute(Void result) {
            loadImagemDialog.dismiss();
            // The adapter gets the preview list, this activity as its listener, and the effect
            // configs, whose order should match the previews at each position.
            mRvFilters.setAdapter(new FilterViewAdapter(lstBitmapWithFilter, AdjustActivity.this, getApplicationContext(), Arrays.asList(FilterUtils.EFFECT_CONFIGS)));
            // Intensity is reset to full whenever the filter list is rebuilt.
            filterIntensity.setProgress(100);
        }
    }

}
