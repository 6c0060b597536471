/*
 * Holds typed references to the image preview screen: the pager, the ad container and three
 * floating action buttons for deleting and sharing. inflate builds the tree from the layout
 * resource and passes it to bind, which checks that every required child exists before building
 * the holder. bind on its own serves a tree inflated elsewhere. All fields are final and set once,
 * so a holder stays tied to the tree it was bound to.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import image.savedgallery.R;

public final class ActivityImagePreviewBinding implements ViewBinding {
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
  public final ViewPager2 viewPagerImagePreview;

  private ActivityImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull FrameLayout previewAdContainer,
      @NonNull FloatingActionButton previewDelete, @NonNull FloatingActionButton previewShare,
      @NonNull FloatingActionButton previewShareToWhatsapp,
      @NonNull ViewPager2 viewPagerImagePreview) {
    this.rootView = rootView;
    this.main = main;
    this.previewAdContainer = previewAdContainer;
    this.previewDelete = previewDelete;
    this.previewShare = previewShare;
    this.previewShareToWhatsapp = previewShareToWhatsapp;
    this.viewPagerImagePreview = viewPagerImagePreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the returned view is the layout's own root. When attachToParent
    // is true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePreviewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing id is checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.preview_ad_container;
      // findChildViewById searches beneath rootView and returns the view cast to the requested
      // type. A view with this id but of another type fails on that cast rather than coming back
      // null.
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

      id = R.id.view_pager_image_preview;
      ViewPager2 viewPagerImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerImagePreview == null) {
        break missingId;
      }

      return new ActivityImagePreviewBinding((ConstraintLayout) rootView, main, previewAdContainer,
          previewDelete, previewShare, previewShareToWhatsapp, viewPagerImagePreview);
    }
    // Example: with preview_share missing, the first two lookups pass and id is R.id.preview_share
    // when control breaks out, so that name is reported. The later button and the pager are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
