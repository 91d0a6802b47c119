/*
 * Holds the widgets of the camera-permission placeholder. inflate builds the placeholder layout,
 * and bind looks up its description text, icon and enable button below a LinearLayout root. bind
 * fails with the name of the first view that is absent. GalleroSdkCheckCameraViewBinding reuses
 * this binder by calling bind on an included placeholder view, so the same checks apply there.
 */
package io.gallero.sdk.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.base.R;

public final class GalleroSdkCameraViewPermissionPlaceholderBinding {
  private final LinearLayout rootView;

  public final TextView cameraPermissionDescription;

  public final ImageView cameraPermissionIcon;

  /**
   * Refers to the same LinearLayout as rootView. bind sets it from the root instead of looking it
   * up.
   */
  public final LinearLayout cameraPermissionView;

  public final Button enableCameraBtn;

  private GalleroSdkCameraViewPermissionPlaceholderBinding(LinearLayout rootView,
      TextView cameraPermissionDescription, ImageView cameraPermissionIcon,
      LinearLayout cameraPermissionView, Button enableCameraBtn) {
    this.rootView = rootView;
    this.cameraPermissionDescription = cameraPermissionDescription;
    this.cameraPermissionIcon = cameraPermissionIcon;
    this.cameraPermissionView = cameraPermissionView;
    this.enableCameraBtn = enableCameraBtn;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static GalleroSdkCameraViewPermissionPlaceholderBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GalleroSdkCameraViewPermissionPlaceholderBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without the view being attached. attachToParent true adds
    // the view afterwards, and then parent must not be null.
    View root = inflater.inflate(R.layout.gallero_sdk_camera_view_permission_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GalleroSdkCameraViewPermissionPlaceholderBinding bind(View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first null. That lookup's id is left in id for
    // the message below.
    missingId: {
      id = R.id.camera_permission_description;
      TextView cameraPermissionDescription = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionDescription == null) {
        break missingId;
      }

      id = R.id.camera_permission_icon;
      ImageView cameraPermissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionIcon == null) {
        break missingId;
      }

      // Taken from the root by a cast instead of a lookup, so it can never be missing. A root of
      // another type throws ClassCastException here, before the enable button is looked up.
      LinearLayout cameraPermissionView = (LinearLayout) rootView;

      id = R.id.enable_camera_btn;
      Button enableCameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (enableCameraBtn == null) {
        break missingId;
      }

      return new GalleroSdkCameraViewPermissionPlaceholderBinding((LinearLayout) rootView,
          cameraPermissionDescription, cameraPermissionIcon, cameraPermissionView,
          enableCameraBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
