/*
 * Binds the permission explanation panel: a title, a description text and a button to open
 * settings. inflate creates the tree and bind resolves the three children before building the
 * holder. The gallery screen binding calls bind for its included copy, so a child missing here
 * surfaces while the gallery is being bound.
 */
package image.savedgallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import image.savedgallery.R;

public final class LayoutPermissionDescBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnPermissionOpenSettings;

  @NonNull
  public final TextView txtPermissionDesc;

  @NonNull
  public final TextView txtPermissionTitle;

  private LayoutPermissionDescBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnPermissionOpenSettings, @NonNull TextView txtPermissionDesc,
      @NonNull TextView txtPermissionTitle) {
    this.rootView = rootView;
    this.btnPermissionOpenSettings = btnPermissionOpenSettings;
    this.txtPermissionDesc = txtPermissionDesc;
    this.txtPermissionTitle = txtPermissionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPermissionDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPermissionDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this panel's root. A true attachToParent then
    // adds it by hand and so needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_permission_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPermissionDescBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The order is button, description, title, and the first absent one in that order is
      // reported. For example, a layout lacking both texts names txt_permission_desc.
      id = R.id.btn_permission_open_settings;
      MaterialButton btnPermissionOpenSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionOpenSettings == null) {
        break missingId;
      }

      id = R.id.txt_permission_desc;
      TextView txtPermissionDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtPermissionDesc == null) {
        break missingId;
      }

      id = R.id.txt_permission_title;
      TextView txtPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPermissionTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups succeed.
      return new LayoutPermissionDescBinding((ConstraintLayout) rootView,
          btnPermissionOpenSettings, txtPermissionDesc, txtPermissionTitle);
    }
    // getResourceName turns the numeric id held at the break into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
