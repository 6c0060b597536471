/*
 * Holds typed references to the video preview screen: an ExoPlayer PlayerView, the ad container
 * and three floating action buttons. inflate creates the tree from the layout and passes it to
 * bind, which checks each required child in a fixed order and then builds the holder. bind can
 * also wrap a tree inflated elsewhere. The ad container and buttons use the same ids and field
 * names as in the image preview binding, so code for those controls can read either holder alike.
 */
package image.savedgallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import image.savedgallery.R;

public final class ActivityVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout as rootView and getRoot.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final FrameLayout previewAdContainer;

  @NonNull
  public final FloatingActionButton previewDelete;

  @NonNull
  public final FloatingActionButton previewShare;

  @NonNull
  public final FloatingActionButton previewShareToWhatsapp;

  @NonNull
  public final PlayerView videoPlayerPlayerView;

  private ActivityVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull FrameLayout previewAdContainer,
      @NonNull FloatingActionButton previewDelete, @NonNull FloatingActionButton previewShare,
      @NonNull FloatingActionButton previewShareToWhatsapp,
      @NonNull PlayerView videoPlayerPlayerView) {
    this.rootView = rootView;
    this.main = main;
    this.previewAdContainer = previewAdContainer;
    this.previewDelete = previewDelete;
    this.previewShare = previewShare;
    this.previewShareToWhatsapp = previewShareToWhatsapp;
    this.videoPlayerPlayerView = videoPlayerPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the returned view the layout root and not the parent. Attaching
    // afterwards is explicit, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPreviewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Cast before any lookup, so a wrong root type throws ClassCastException even when all
      // children are present.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.preview_ad_container;
      FrameLayout previewAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewAdContainer == null) {
        break missingId;
      }

      id = R.id.preview_delete;
      FloatingActionButton previewDelete = ViewBindings.findChildViewById(rootView, id);
      if (previewDelete == null) {
        break missingId;
      }

      id = R.id.preview_share;
      FloatingActionButton previewShare = ViewBindings.findChildViewById(rootView, id);
      if (previewShare == null) {
        break missingId;
      }

      id = R.id.preview_share_to_whatsapp;
      FloatingActionButton previewShareToWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (previewShareToWhatsapp == null) {
        break missingId;
      }

      id = R.id.video_player_player_view;
      // The player is looked up last, so if both a button and the player are absent, the button's
      // id is the one reported.
      PlayerView videoPlayerPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerPlayerView == null) {
        break missingId;
      }

      return new ActivityVideoPreviewBinding((ConstraintLayout) rootView, main,
          previewAdContainer, previewDelete, previewShare, previewShareToWhatsapp,
          videoPlayerPlayerView);
    }
    // Example: if only video_player_player_view is missing, all four earlier lookups pass and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
