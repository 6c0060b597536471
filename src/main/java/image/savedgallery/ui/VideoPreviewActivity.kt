/*
 * Plays the video URIs passed in the launching intent as one ExoPlayer playlist, starting at a
 * given position, and lets the user share or delete the video that is playing, beside a banner ad.
 * The player's current item index is the shared cursor. videoUris and the player's media items are
 * kept in the same order, and both removal paths drop the same position from each. A delete goes
 * to contentResolver first. If that throws a SecurityException on API 29 or later, a system
 * consent request is launched, and its result either retries the delete (API 29) or only finishes
 * the local removal. After any removal, going back returns RESULT_OK to the caller.
 */
package image.savedgallery.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.RecoverableSecurityException
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.gms.ads.AdSize
import image.savedgallery.CustomAdManager
import image.savedgallery.R
import image.savedgallery.ShareTo
import image.savedgallery.databinding.ActivityVideoPreviewBinding
import image.savedgallery.extension.showToast

class VideoPreviewActivity : AppCompatActivity() {
    /**
     * Parallel to the player's playlist: position i here must be media item i in the player,
     * because lookups use player.currentMediaItemIndex.
     */
    private lateinit var videoUris: ArrayList<Uri>
    private lateinit var intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>
    private lateinit var binding: ActivityVideoPreviewBinding
    /**
     * Created on first access in onCreate and released in onDestroy, so it must not be touched
     * after onDestroy.
     */
    private val player: ExoPlayer by lazy { ExoPlayer.Builder(applicationContext).build() }
    private var adManagerAdId: String? = null
    private var adMobAdId: String? = null
    /**
     * Set by either removal path and read only by onBackPressed to report RESULT_OK.
     */
    private var isDeleteActionTaken : Boolean = false
    /**
     * Built once on the first delete tap and reused for later taps.
     */
    private val deleteConfirmationDialog : AlertDialog by lazy {
        AlertDialog.Builder(this)
            .setTitle("Delete")
            .setMessage("Are you sure to delete current video")
            .setPositiveButton("Yes"){
                dialog, _ ->
                deleteVideo()
                dialog.dismiss()
            }.setNegativeButton("Cancel"){
                dialog, _ -> dialog.dismiss()
            }.create()
    }
    /**
     * Relies on videoUris and the playlist staying in step; on an empty list this lookup throws.
     */
    private fun getCurrentVideoUri(): Uri = videoUris[player.currentMediaItemIndex]

    private fun getAdSize(): AdSize {
        // The window width in pixels is turned into dp for the adaptive banner, e.g. 1080 px at
        // density 2.75 gives 392 dp after truncation.
        val windowWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            windowMetrics.bounds.width()
        } else {
            val outMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(outMetrics)
            outMetrics.widthPixels
        }
        val density = resources.displayMetrics.density
        val adWidth = (windowWidth / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoPreviewBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)
        // Edge-to-edge draws under the system bars, so the root is padded by their insets to keep
        // the controls clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // A missing extra leaves an empty list and an empty playlist.
        videoUris = intent.getParcelableArrayListExtra("data") ?: arrayListOf()
        val index = intent.getIntExtra("index", 0)
        adManagerAdId = intent.getStringExtra("ad_manager_ad_id")
        adMobAdId = intent.getStringExtra("ad_mob_ad_id")
        val items = videoUris.map { MediaItem.fromUri(it) }

        // Registered in onCreate because result launchers must be registered before the activity
        // starts.
        intentSenderLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            when(result.resultCode){
                Activity.RESULT_OK -> {
                    // On API 29 the consent only grants access, so the delete is run again. On
                    // later versions, approval of the delete request removes the file, so only the
                    // local lists are updated.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q){
                        // Access was granted, so the delete can now be retried
                        deleteVideo()
                    }else{
                        // The index is read before each removal and the player's index is
                        // unchanged by the list removal, so both calls remove the same position.
                        videoUris.removeAt(player.currentMediaItemIndex)
                        player.removeMediaItem(player.currentMediaItemIndex)
                        isDeleteActionTaken = true
                        showToast("Video deleted")
                        // Closing via onBackPressed also sets RESULT_OK, because the flag was just
                        // set.
                        if (videoUris.isEmpty()) onBackPressed()
                    }
                }
                else -> {
                    // Covers cancel and any other non-OK result; the lists stay unchanged.
                    showToast("Video could not be delete")
                }
            }
        }

        binding.videoPlayerPlayerView.apply {
            player = this@VideoPreviewActivity.player
        }
        this.player.apply {
            setMediaItems(items)
            // Starts playback at the video the caller selected, from its beginning.
            seekTo(index, 0L)
            prepare()
            playWhenReady = true
        }

        binding.videoPlayerPlayerView.apply {
            // Share and delete buttons appear and disappear together with the player controller.
            setControllerVisibilityListener { visibility ->
                if (visibility == View.VISIBLE){
                    binding.apply {
                        previewShare.show()
                        previewShareToWhatsapp.show()
                        previewDelete.show()
                    }
                }else{
                    binding.apply {
                        previewShare.hide()
                        previewShareToWhatsapp.hide()
                        previewDelete.hide()
                    }
                }
            }
        }

        loadAdToAdview()
        binding.apply {
            previewShare.setOnClickListener {
                shareVideo(ShareTo.SHARE_TO_ALL)
            }
            previewShareToWhatsapp.setOnClickListener {
                shareVideo(ShareTo.SHARE_TO_WHATSAPP)
            }
            previewDelete.setOnClickListener {
                deleteConfirmationDialog.show()
            }
        }
    }

    override fun onPause() {
        // Pauses while the screen is not in the foreground. onResume restarts playback by setting
        // playWhenReady.
        player.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        player.playWhenReady = true
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Tells the caller that its list may be stale only when something was deleted.
        if (isDeleteActionTaken) setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    private fun deleteVideo() {
        try {
            // The local removal steps after this call run only if the delete did not throw.
            contentResolver.delete(getCurrentVideoUri(), null, null)
            videoUris.removeAt(player.currentMediaItemIndex)
            player.removeMediaItem(player.currentMediaItemIndex)
            isDeleteActionTaken = true
            if (videoUris.isEmpty()) onBackPressed()
        } catch (e: SecurityException) {
            // Below API 29 the sender is null, so the failure is silently ignored with no prompt
            // and no toast.
            val intentSender: IntentSender? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                MediaStore.createDeleteRequest(
                    contentResolver,
                    listOf(getCurrentVideoUri())
                ).intentSender
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                (e as RecoverableSecurityException).userAction?.actionIntent?.intentSender
            } else {
                null
            }
            intentSender?.let {
                intentSenderLauncher.launch(IntentSenderRequest.Builder(it).build())
            }
        }
    }

    private fun shareVideo(shareTo: ShareTo) {
        val currentVideoUri = getCurrentVideoUri()
        val intent = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_STREAM,currentVideoUri)
            .setType("video/*")
        when(shareTo){
            // Leaves the intent open to any app that accepts video.
            ShareTo.SHARE_TO_ALL -> Unit
            ShareTo.SHARE_TO_WHATSAPP -> {
                // Restricts the send to that package, while the chooser still wraps it.
                intent.setPackage("com.whatsapp")
            }
        }
        startActivity(Intent.createChooser(intent,"Share with"))
    }

    private fun loadAdToAdview() {
        binding.previewAdContainer.apply {
            // Clears any earlier ad view before adding a new one.
            removeAllViews()
            // The Ad Manager id takes precedence over the AdMob id. If neither is set, the
            // container stays empty.
            if (!adManagerAdId.isNullOrBlank() && adManagerAdId != null) {
                addView(
                    CustomAdManager.getAdManagerAdView(
                        applicationContext,
                        adManagerAdId!!,
                        getAdSize()
                    )
                )
            } else  if (!adMobAdId.isNullOrBlank() && adMobAdId != null){
                addView(
                    CustomAdManager.getAdMobAdView(
                        applicationContext,
                        adMobAdId!!,
                        getAdSize()
                    )
                )
            }
        }
    }
}
