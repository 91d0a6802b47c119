/*
 * Binds the check-camera screen layout. inflate builds the view tree, and bind resolves the
 * toolbar, flash controls, finder views, camera container and the other required children of the
 * ConstraintLayout root by id, one after another. It stops at the first child that is absent and
 * reports its resource name. The included permission placeholder is bound through
 * GalleroSdkCameraViewPermissionPlaceholderBinding, so its widgets are reached through
 * cameraPermissionView rather than as fields here. All references are final and fixed once bind
 * returns.
 */
package io.gallero.sdk.ui.check.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.check.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

public final class GalleroSdkCheckCameraViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a view. Its getRoot is the included placeholder view found under
   * camera_permission_view.
   */
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  /**
   * The same ConstraintLayout as rootView, taken from the root by a cast rather than a lookup.
   */
  public final ConstraintLayout cameraRootLayout;

  public final Toolbar cameraTopToolbar;

  public final CancelView cancelView;

  public final FadeAnimationView fadeAnimationView;

  public final ConstraintLayout finderCenterPlaceholder;

  public final FinderOverlayView finderOverlay;

  public final CheckableFrameLayout flashBtn;

  public final CheckableImageButton flashIcon;

  public final AppCompatTextView hint;

  public final ProgressBar progressView;

  public final GalleroCameraContainerView galleroCameraView;

  private GalleroSdkCheckCameraViewBinding(ConstraintLayout rootView,
      GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      ConstraintLayout cameraRootLayout, Toolbar cameraTopToolbar,
      CancelView cancelView, FadeAnimationView fadeAnimationView,
      ConstraintLayout finderCenterPlaceholder, FinderOverlayView finderOverlay,
      CheckableFrameLayout flashBtn, CheckableImageButton flashIcon,
      AppCompatTextView hint, ProgressBar progressView,
      GalleroCameraContainerView galleroCameraView) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelView = cancelView;
    this.fadeAnimationView = fadeAnimationView;
    this.finderCenterPlaceholder = finderCenterPlaceholder;
    this.finderOverlay = finderOverlay;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.hint = hint;
    this.progressView = progressView;
    this.galleroCameraView = galleroCameraView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static GalleroSdkCheckCameraViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GalleroSdkCheckCameraViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false only gives it the job of building layout params. The
    // manual addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_check_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GalleroSdkCheckCameraViewBinding bind(View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Eleven lookups run in declaration order and stop at the first null. For example, if the
    // toolbar and the cancel view are both absent, only cameraTopToolbar is reported, because id
    // still holds it.
    missingId: {
      id = R.id.camera_permission_view;
      View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      // The nested bind runs at once. A placeholder lacking its own description, icon or enable
      // button therefore throws from there, before any later lookup here. The message then names
      // that inner view rather than camera_permission_view.
      GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

      // The cast cannot yield null, so this needs no check. A root of another type throws
      // ClassCastException here, before the remaining ten lookups.
      ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

      id = R.id.cameraTopToolbar;
      Toolbar cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancelView;
      CancelView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.fade_animation_view;
      FadeAnimationView fadeAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (fadeAnimationView == null) {
        break missingId;
      }

      id = R.id.finder_center_placeholder;
      ConstraintLayout finderCenterPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (finderCenterPlaceholder == null) {
        break missingId;
      }

      id = R.id.finder_overlay;
      FinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (finderOverlay == null) {
        break missingId;
      }

      id = R.id.flashBtn;
      CheckableFrameLayout flashBtn = ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.id.flash_icon;
      CheckableImageButton flashIcon = ViewBindings.findChildViewById(rootView, id);
      if (flashIcon == null) {
        break missingId;
      }

      id = R.id.hint;
      AppCompatTextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.gallero_camera_view;
      GalleroCameraContainerView galleroCameraView = ViewBindings.findChildViewById(rootView, id);
      if (galleroCameraView == null) {
        break missingId;
      }

      // rootView and cameraRootLayout are the same object passed twice: once as the root returned
      // by getRoot, and once as a public field.
      return new GalleroSdkCheckCameraViewBinding((ConstraintLayout) rootView,
          binding_cameraPermissionView, cameraRootLayout, cameraTopToolbar, cancelView,
          fadeAnimationView, finderCenterPlaceholder, finderOverlay, flashBtn, flashIcon, hint,
          progressView, galleroCameraView);
    }
    // Reached only through a break, so id is the failed lookup. A failure inside the placeholder
    // never gets here, because the inner bind throws on its own.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
