/*
 * Shows the videos of one media store folder as a thumbnail grid, with an optional native ad.
 * Everything it needs arrives as intent extras built by getVideoIntent: the folder, two ad ids it
 * only passes on to the preview, and the native ad id. loadVideos checks the read permission,
 * shows either the permission panel or the progress bar, and asks the view model for the list.
 * Results come back through videoFlow, and the collector started in onCreate turns them into
 * adapter items. A tap opens VideoPreviewActivity with the whole list and the tapped index.
 */
package image.savedgallery.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.dorsatia.withmusic.util.AppUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import image.savedgallery.databinding.ActivityGalleryBinding
import image.savedgallery.databinding.NativeSmallBinding
import kotlinx.coroutines.launch

class GalleryActivity : AppCompatActivity() {
    private lateinit var binding: ActivityGalleryBinding
    private val viewModel: GalleryViewModel by viewModels()
    private val adapter = GalleryAdapter { openPreview(it) }
    /**
     * Android 13 (TIRAMISU) split storage reads into per-media permissions, so newer devices ask
     * for video access and older ones for external storage.
     */
    private val videoPermission =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_EXTERNAL_STORAGE
    /**
     * Whatever the user answers, loadVideos runs and checks the permission again, so a denial
     * shows the settings panel instead of the grid.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { loadVideos() }
    /**
     * The preview answers RESULT_OK when it deleted a video, so the list is read again.
     */
    private val previewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) loadVideos()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGalleryBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)
        // With edge-to-edge drawing the content would sit under the status and navigation bars;
        // padding the root by the system bar insets keeps the grid and buttons clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        binding.recyclerView.adapter = adapter
        // Opens this app's details page in system settings, where a denied permission can be
        // granted by hand; onRestart reloads when the user comes back.
        binding.permissionDescriptionView.btnPermissionOpenSettings.setOnClickListener {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
        }
        // The flow does not replay, so the collector must be running before the first getVideos.
        lifecycleScope.launch {
            // Collection is tied to the activity's lifecycle scope and is cancelled when the
            // activity is destroyed.
            viewModel.videoFlow.collect { videos ->
                binding.progressBar.isVisible = false
                binding.emptyView.root.isVisible = videos.isEmpty()
                adapter.items = videos
            }
        }
        // A null or blank id hides the ad area at once and sends no request.
        loadNativeAd(intent.getStringExtra(EXTRA_NATIVE_AD_ID))
        // loadVideos runs before the request so the permission panel or the progress bar shows
        // right away; if the request is granted, its callback loads again.
        loadVideos()
        if (!hasPermission()) permissionLauncher.launch(videoPermission)
    }

    override fun onRestart() {
        super.onRestart()
        // Back from the app's settings, where the permission may have been granted.
        if (binding.permissionDescriptionView.root.isVisible) loadVideos()
    }

    private fun hasPermission() = checkSelfPermission(videoPermission) == PackageManager.PERMISSION_GRANTED

    private fun loadVideos() {
        val granted = hasPermission()
        // Exactly one of the permission panel and the progress bar becomes visible; the bar is
        // hidden again by the flow collector once a list arrives.
        binding.permissionDescriptionView.root.isVisible = !granted
        binding.progressBar.isVisible = granted
        // The relative path extra may be null, in which case it is passed on as null.
        if (granted) viewModel.getVideos(contentResolver, intent.getStringExtra(EXTRA_RELATIVE_PATH))
    }

    private fun openPreview(index: Int) {
        previewLauncher.launch(
            Intent(this, VideoPreviewActivity::class.java)
                .putParcelableArrayListExtra("data", ArrayList(adapter.items))
                .putExtra("index", index)
                .putExtra(EXTRA_AD_MANAGER_AD_ID, intent.getStringExtra(EXTRA_AD_MANAGER_AD_ID))
                .putExtra(EXTRA_AD_MOB_AD_ID, intent.getStringExtra(EXTRA_AD_MOB_AD_ID))
        )
    }

    private fun loadNativeAd(nativeAdId: String?) {
        if (nativeAdId.isNullOrBlank()) {
            binding.adlayout.root.isVisible = false
            return
        }
        // Each delivered ad is inflated into a fresh small layout, and removeAllViews keeps the
        // container at a single ad view.
        AdLoader.Builder(this, nativeAdId)
            .forNativeAd { nativeAd ->
                val adView = NativeSmallBinding.inflate(layoutInflater).root
                AppUtils.populateNativeAdView(nativeAd, adView)
                binding.adlayout.nativeContainer.apply {
                    removeAllViews()
                    addView(adView)
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // On failure the whole ad area is hidden rather than left as an empty box.
                    binding.adlayout.root.isVisible = false
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /**
     * Extra keys shared by getVideoIntent and the reads in this activity; the two ad id keys are
     * reused when forwarding to the preview.
     */
    companion object {
        private const val EXTRA_RELATIVE_PATH = "relative_path"
        private const val EXTRA_AD_MANAGER_AD_ID = "ad_manager_ad_id"
        private const val EXTRA_AD_MOB_AD_ID = "ad_mob_ad_id"
        private const val EXTRA_NATIVE_AD_ID = "native_ad_id"

        /**
         * relativePath is a media store RELATIVE_PATH ending in "/" (e.g. "Movies/VideoMaker/"); null lists every video.
         */
        @JvmStatic
        fun getVideoIntent(
            context: Context,
            relativePath: String?,
            adManagerAdId: String?,
            adMobAdId: String?,
            nativeAdId: String?
        ): Intent = Intent(context, GalleryActivity::class.java)
            .putExtra(EXTRA_RELATIVE_PATH, relativePath)
            .putExtra(EXTRA_AD_MANAGER_AD_ID, adManagerAdId)
            .putExtra(EXTRA_AD_MOB_AD_ID, adMobAdId)
            .putExtra(EXTRA_NATIVE_AD_ID, nativeAdId)
    }
}
