/*
 * Binds a LinearLayout root with one required LinearLayout child, native_container. The gallery
 * binding wraps its included copy through bind, and inflate builds a standalone tree the same way.
 */
package image.savedgallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import image.savedgallery.R;

public final class LayoutNativeControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout nativeContainer;

  private LayoutNativeControlBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nativeContainer) {
    this.rootView = rootView;
    this.nativeContainer = nativeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root. Attaching is then done
    // explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_native_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeControlBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block: the null check throws at once, naming
    // native_container's resource.
    int id = R.id.native_container;
    LinearLayout nativeContainer = ViewBindings.findChildViewById(rootView, id);
    if (nativeContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new LayoutNativeControlBinding((LinearLayout) rootView, nativeContainer);
  }
}
