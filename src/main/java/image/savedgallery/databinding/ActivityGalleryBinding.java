/*
 * Gives typed access to the gallery screen's view tree: its toolbar, list, progress bar, empty and
 * permission panels, and a nested ad layout. Either inflate overload builds the tree and passes it
 * to bind, which finds each required child in turn and then builds the immutable holder. A caller
 * that already has the tree calls bind directly. Each included layout is wrapped by its own
 * binding class's bind, so a view missing inside one of those layouts fails there.
 */
package image.savedgallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import image.savedgallery.R;

public final class ActivityGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutNativeControlBinding adlayout;

  @NonNull
  public final LayoutEmptyBinding emptyView;

  @NonNull
  public final LayoutToolbarBinding galleryToolbar;

  /**
   * Same object as the root: bind sets it by casting rootView itself, not by looking up a child.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LayoutPermissionDescBinding permissionDescriptionView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNativeControlBinding adlayout, @NonNull LayoutEmptyBinding emptyView,
      @NonNull LayoutToolbarBinding galleryToolbar, @NonNull ConstraintLayout main,
      @NonNull LayoutPermissionDescBinding permissionDescriptionView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.adlayout = adlayout;
    this.emptyView = emptyView;
    this.galleryToolbar = galleryToolbar;
    this.main = main;
    this.permissionDescriptionView = permissionDescriptionView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout's own root rather than the
    // parent, while the parent still supplies layout params. Attaching is then done by hand on the
    // next lines. Passing attachToParent true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run in this fixed order and id always holds the last one tried, so the first absent
    // view is the one named in the exception.
    missingId: {
      id = R.id.adlayout;
      View adlayout = ViewBindings.findChildViewById(rootView, id);
      if (adlayout == null) {
        break missingId;
      }
      // The nested binding's bind can itself throw for a view missing inside the included layout,
      // before any later id here is checked.
      LayoutNativeControlBinding binding_adlayout = LayoutNativeControlBinding.bind(adlayout);

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      id = R.id.gallery_toolbar;
      View galleryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (galleryToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_galleryToolbar = LayoutToolbarBinding.bind(galleryToolbar);

      // This cast fails with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.permission_description_view;
      View permissionDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (permissionDescriptionView == null) {
        break missingId;
      }
      LayoutPermissionDescBinding binding_permissionDescriptionView = LayoutPermissionDescBinding.bind(permissionDescriptionView);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityGalleryBinding((ConstraintLayout) rootView, binding_adlayout,
          binding_emptyView, binding_galleryToolbar, main, binding_permissionDescriptionView,
          progressBar, recyclerView);
    }
    // Example: if only recycler_view is absent, every earlier lookup succeeds and id still equals
    // R.id.recycler_view at the break. Its resource name is then appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
