/*
 * Lets the user pick between 2 and 15 device photos for a video and hands them to
 * SwapImageActivity. On startup every image in the media store is read, grouped into albums by
 * bucket and shown as an album list beside a 3-column photo grid. The chosen photos live in the
 * shared MyApplication object, not in this screen, so every add, remove or clear goes through it
 * and is then redrawn by the horizontal strip adapter. A banner ad with a shimmer placeholder
 * loads at the top, and the measured size of a 5:6 box sets the static VIDEO_WIDTH and
 * VIDEO_HEIGHT.
 */
package com.dorsatia.withmusic.videoactivity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.adapter.AlbumAdapter;
import com.dorsatia.withmusic.adapter.ImageAdapter;
import com.dorsatia.withmusic.adapter.SelectImageAdapter;
import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.model.Image;
import com.dorsatia.withmusic.model.ImageData;
import com.dorsatia.withmusic.model.PhoneAlbum;
import com.dorsatia.withmusic.model.PhonePhoto;
import com.dorsatia.withmusic.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Passes itself to AlbumAdapter, ImageAdapter and SelectImageAdapter as their callback, so album
 * taps arrive in albumImage, photo taps in imageSelect and strip removals in onRemove.
 */
public class ImagesSelectionActivity extends AppCompatActivity implements AlbumAdapter.AlbumImage, ImageAdapter.OnImageSelect, SelectImageAdapter.OnRemoveImage {

    public static final String EXTRA_FROM_PREVIEW = "extra_from_preview";
    /**
     * Both stay 0 until the first layout pass of get_hight_width, then hold half its measured
     * size; a 1000 by 1200 px box gives width 500 and height 600.
     */
    public static int VIDEO_HEIGHT;
    public static int VIDEO_WIDTH;

    /**
     * Absolute path of the app's internal files directory, assigned in every onCreate.
     */
    public static String rootFile;

    private ConstraintLayout rootView;
    private RelativeLayout get_hight_width;
    private AlbumAdapter albumAdapter;
    private ImageAdapter imageAdapter;
    private SelectImageAdapter selectImageAdapter;
    private TextView countListItem;
    private TextView clearListItem;
    private LinearLayout nextListItem;
    private MyApplication application;
    private RecyclerView rcvAlbum;
    private RecyclerView rvImage;
    private RecyclerView rvSelectImage;
    private LinearLayout progressBarLayout;
    private int requestCode;
    private RelativeLayout imageLayout;
    private RelativeLayout noImageFound;

    /**
     * True when the launching intent carries EXTRA_FROM_PREVIEW, whatever its value; Done and Back
     * then return RESULT_OK and finish instead of clearing the selection.
     */
    public boolean isFromPreview = false;

    /**
     * Set in onPause so onResume redraws the strip only when the screen comes back, since the
     * shared selection can change while another activity is in front.
     */
    boolean isPause = false;

    /**
     * Filled once by getImages and sorted by name; the same list instance is given to
     * AlbumAdapter, so notifyDataSetChanged after filling is enough to show it.
     */
    ArrayList<PhoneAlbum> phoneAlbums = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_image_selection);
        // Pads the root by the system bar insets so content drawn edge to edge is not hidden under
        // the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        LinearLayout smart_banner_container = findViewById(R.id.smart_banner_container);
        ShimmerFrameLayout smart_shimmer_banner_container1 = findViewById(R.id.shimmer_smart_container);
        AdSize adSize = AppUtils.getAdSize(ImagesSelectionActivity.this);
        // The shimmer stands in for the banner until the ad either loads or fails.
        smart_shimmer_banner_container1.setVisibility(View.VISIBLE);
        smart_shimmer_banner_container1.startShimmer();
        AdView mAdView1 = new AdView(this);
        mAdView1.setAdSize(adSize);
        mAdView1.setAdUnitId(getString(R.string.abanner_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder().build();

        // Add the AdView to the LinearLayout
        smart_banner_container.addView(mAdView1);

        // Load the ad
        mAdView1.loadAd(adRequest);
        mAdView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.

                smart_shimmer_banner_container1.stopShimmer();
                smart_shimmer_banner_container1.setVisibility(View.GONE);
                smart_banner_container.setVisibility(View.VISIBLE);


            }

            // On failure the AdView is removed, leaving the container empty once the shimmer is
            // hidden.
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                smart_shimmer_banner_container1.stopShimmer();
                smart_shimmer_banner_container1.setVisibility(View.GONE);
                smart_banner_container.removeAllViews();

            }
        });


        rootFile = this.getFilesDir().getAbsolutePath();

        application = MyApplication.getInstance();

        isFromPreview = getIntent().hasExtra(EXTRA_FROM_PREVIEW);

        imageLayout = findViewById(R.id.image_layout);
        noImageFound = findViewById(R.id.no_image_found);
        rootView = findViewById(R.id.root_view);
        get_hight_width = findViewById(R.id.get_hight_width);

        // Forces get_hight_width to a 5:6 width to height ratio before layout, so the size
        // measured below always has that shape.
        ConstraintSet constraint = new ConstraintSet();
        constraint.clone(this.rootView);
        constraint.setDimensionRatio(get_hight_width.getId(), "5:6");
        constraint.applyTo(this.rootView);

        this.get_hight_width.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {
                // Removed at once so the video size is computed only on the first layout pass, not
                // on every later relayout.
                get_hight_width.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = ImagesSelectionActivity.this.get_hight_width.getMeasuredWidth();
                int height = ImagesSelectionActivity.this.get_hight_width.getMeasuredHeight();

                VIDEO_HEIGHT = height / 2;
                VIDEO_WIDTH = width / 2;


            }

        });
        progressBarLayout = findViewById(R.id.progress_bar_layout);
        rcvAlbum = findViewById(R.id.folder_name_rv);
        rcvAlbum.setLayoutManager(new LinearLayoutManager(this));
        rcvAlbum.setHasFixedSize(true);
        this.albumAdapter = new AlbumAdapter(this, this.phoneAlbums, this);
        rcvAlbum.setAdapter(this.albumAdapter);
        this.rvImage = findViewById(R.id.picture_recycler);
        this.rvImage.setHasFixedSize(true);
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        this.rvSelectImage = findViewById(R.id.selected_image_rv);
        this.rvSelectImage.setHasFixedSize(true);
        // Selected photos appear as a single scrolling row.
        this.rvSelectImage.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.selectImageAdapter = new SelectImageAdapter(this);
        this.rvSelectImage.setAdapter(this.selectImageAdapter);
        this.clearListItem = findViewById(R.id.clear_list_item);
        this.countListItem = findViewById(R.id.count_list_item);
        this.nextListItem = findViewById(R.id.next_list_item);

        // The worker thread only shows the progress bar; that, getImages and the adapter updates
        // are posted back to the main looper because they change views. The progress bar is
        // hidden once the query is done. If no album is found the grid stays empty; otherwise the
        // grid opens on the first album after sorting.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(() -> progressBarLayout.setVisibility(View.VISIBLE));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        getImages();
                        progressBarLayout.setVisibility(View.GONE);
                        if (phoneAlbums.size() != 0) {
                            albumAdapter.notifyDataSetChanged();
                            imageAdapterFunction(phoneAlbums.get(0).getAlbumPhotos());
                        }
                    }
                });
            }
        });
        executor.shutdown();

        clearListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count label is refreshed here from the shared selection, which clearData
                // leaves unchanged.
                ImagesSelectionActivity.this.clearData();
                ImagesSelectionActivity.this.selectImageAdapter.notifyDataSetChanged();
                ImagesSelectionActivity.this.countListItem.setText(String.valueOf(ImagesSelectionActivity.this.application.getSelectedImages().size()));
            }
        });
        nextListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two selected photos are the minimum to continue; with 0 or 1 only the toast is
                // shown.
                if (application.getSelectedImages().size() >= 2) {
                    Intent intent = new Intent(ImagesSelectionActivity.this, SwapImageActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(ImagesSelectionActivity.this, "Select more then 2 images", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    /**
     * Removes from the last index down so the indices still to be removed stay valid; with 3
     * photos it removes 2, then 1, then 0.
     */
    private void clearData() {
        for (int i = this.application.getSelectedImages().size() - 1; i >= 0; i--) {
            this.application.removeSelectedImage(i);
        }
        this.selectImageAdapter.notifyDataSetChanged();
    }

    /**
     * A new ImageAdapter is built for every album shown, replacing the grid's previous adapter
     * instead of changing its data.
     */
    private void imageAdapterFunction(ArrayList<PhonePhoto> list) {
        this.imageAdapter = new ImageAdapter(this, list, this);
        this.imageAdapter.notifyDataSetChanged();
        rvImage.setAdapter(this.imageAdapter);
    }

    /**
     * Queries all external images with no filter or sort order and groups the rows in a map keyed
     * by bucket_id. Each bucket becomes one PhoneAlbum whose cover URI and name come from its
     * first image, and whose id is the bucket id cast to int. It also switches between the
     * no-image view and the image layout depending on whether the query returned any rows.
     */
    private void getImages() {

        Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, null);

        if (imageCursor.getCount() == 0) {
            imageCursor.close();
            noImageFound.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
        } else {
            noImageFound.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            HashMap<Long, ArrayList<Image>> imagesMap = new HashMap<>();

            if (imageCursor != null && imageCursor.getCount() != 0) {
                while (imageCursor.moveToNext()) {
                    // imageId holds the row's _id, which is used as the Image id and as the last
                    // path segment of its content URI; for _id 42 the URI is EXTERNAL_CONTENT_URI
                    // with /42 appended.
                    long imageId = imageCursor.getLong(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    long bucketId = imageCursor.getLong(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    String bucketName = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    // Images with no bucket name are grouped under the name "0".
                    if (bucketName == null) {
                        bucketName = "0";

                    }
                    ArrayList<Image> images;
                    if (imagesMap.containsKey(bucketId)) {
                        images = imagesMap.get(bucketId);
                    } else {
                        images = new ArrayList<>();
                    }
                    Image image = new Image(imageId, "", MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(imageId)).build(), bucketName);
                    images.add(image);
                    imagesMap.put(bucketId, images);
                }
                imageCursor.close();
                for (Map.Entry<Long, ArrayList<Image>> entry : imagesMap.entrySet()) {
                    ArrayList<PhonePhoto> photos = new ArrayList<>();
                    for (Image image : entry.getValue()) {
                        // The long image id is cast to int for PhonePhoto.
                        photos.add(new PhonePhoto(image.getBucketName(), (int) image.getId(), image.getUri().toString()));
                    }
                    this.phoneAlbums.add(new PhoneAlbum(photos, entry.getValue().get(0).getUri().toString(), entry.getKey().intValue(), entry.getValue().get(0).getBucketName()));

                    // The list is sorted after each album is added, so it ends ordered by name,
                    // ignoring case, whatever order the HashMap gives.
                    Collections.sort(this.phoneAlbums, (phoneAlbum, phoneAlbum2) -> phoneAlbum.getName().compareToIgnoreCase(phoneAlbum2.getName()));
                }
                return;
            }
            Toast.makeText(this, "No Image Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Album-tap callback: shows the tapped album's photos in the grid.
     */
    public void albumImage(ArrayList<PhonePhoto> list) {
        imageAdapterFunction(list);
    }

    /**
     * Photo-tap callback: adds the photo's URI to the shared selection while it holds at most 14,
     * so the 15th photo is accepted and the 16th is refused with a toast. The same photo can be
     * added more than once.
     */
    public void imageSelect(Uri uri) {
        if (this.application.getSelectedImages().size() <= 14) {
            ImageData imageData = new ImageData();
            imageData.setImagePath(uri);
            this.application.addSelectedImage(imageData);
            this.rvSelectImage.scrollToPosition(this.selectImageAdapter.getItemCount() - 1);
            this.countListItem.setText(String.valueOf(this.application.getSelectedImages().size()));
            this.selectImageAdapter.notifyDataSetChanged();
            return;
        }
        Toast.makeText(this.application, "Select only 15 images", Toast.LENGTH_SHORT).show();
    }

    /**
     * Strip callback: index is a position in the shared selection list, which the strip shows in
     * order.
     */
    public void onRemove(int index) {
        this.application.removeSelectedImage(index);
        this.countListItem.setText(String.valueOf(this.application.getSelectedImages().size()));
        this.selectImageAdapter.notifyDataSetChanged();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection_select, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home (the up arrow) is handled like Back. Clear empties the selection and resets the count label.
     * Done needs at least 2 photos, opens SwapImageActivity, and also finishes with
     * RESULT_OK when the screen was opened from preview.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_clear) {
            clearData();
            this.countListItem.setText(String.valueOf(this.application.getSelectedImages().size()));
            return true;
        } else if (id != R.id.menu_done) {
            return super.onOptionsItemSelected(item);
        } else {
            if (this.application.getSelectedImages().size() >= 2) {
                this.requestCode = 101;
                loadPreviewActivity();
                if (this.isFromPreview) {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                Toast.makeText(this, "Select more than 2 Images to create video", Toast.LENGTH_LONG).show();
            }
            return true;
        }
    }

    private void loadPreviewActivity() {
        startActivity(new Intent(this, SwapImageActivity.class));
    }

    /**
     * Redraws the strip only after a pause, picking up any change made to the shared selection
     * meanwhile.
     */
    protected void onResume() {
        super.onResume();
        if (this.isPause) {
            this.isPause = false;
            this.selectImageAdapter.notifyDataSetChanged();
        }
    }

    protected void onPause() {
        super.onPause();
        this.isPause = true;
    }

    /**
     * From preview, Back returns RESULT_OK and keeps the selection. Otherwise the default back
     * handling runs first, then videoImages and all selections in MyApplication are cleared so the
     * next visit starts empty.
     */
    public void onBackPressed() {
        if (this.isFromPreview) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        super.onBackPressed();
        this.application.videoImages.clear();
        this.application.clearAllSelection();
    }
}
