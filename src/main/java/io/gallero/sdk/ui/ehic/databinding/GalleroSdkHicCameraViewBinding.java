/*
 * Binds the health insurance card camera layout, a ConstraintLayout that holds camera, overlay,
 * toolbar, flash and permission views, to typed final fields. inflate builds the layout detached,
 * optionally adds it to a parent, and then delegates to bind. bind looks each child up by id in a
 * fixed order. It either builds the binding with every view found or throws an exception that
 * names the first id it could not find.
 */
package io.gallero.sdk.ui.ehic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.AdaptiveFinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.ehic.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

public final class GalleroSdkHicCameraViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding object for the permission placeholder subtree rather than the raw
   * placeholder view.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  /**
   * This is the same object as rootView: the root is exposed under this name as well as through
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout cameraRootLayout;

  @NonNull
  public final Toolbar cameraTopToolbar;

  @NonNull
  public final CancelView cancelView;

  @NonNull
  public final ConstraintLayout finderBottomPlaceholder;

  @NonNull
  public final AdaptiveFinderOverlayView finderOverlay;

  @NonNull
  public final CheckableFrameLayout flashBtn;

  @NonNull
  public final CheckableImageButton flashIcon;

  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  /**
   * The constructor is private, so instances come only from bind, which passes it only views that
   * were actually found.
   */
  private GalleroSdkHicCameraViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull ConstraintLayout cameraRootLayout, @NonNull Toolbar cameraTopToolbar,
      @NonNull CancelView cancelView, @NonNull ConstraintLayout finderBottomPlaceholder,
      @NonNull AdaptiveFinderOverlayView finderOverlay, @NonNull CheckableFrameLayout flashBtn,
      @NonNull CheckableImageButton flashIcon, @NonNull ConstraintLayout relativeLayout,
      @NonNull GalleroCameraContainerView galleroCameraView) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelView = cancelView;
    this.finderBottomPlaceholder = finderBottomPlaceholder;
    this.finderOverlay = finderOverlay;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.relativeLayout = relativeLayout;
    this.galleroCameraView = galleroCameraView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkHicCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent from which to build layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkHicCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added below only on request, so attachToParent set to
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.gallero_sdk_hic_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkHicCameraViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be named in the exception below.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw that follows it, and
    // success returns from inside the block. So the code after the block runs only when a view is
    // missing.
    missingId: {
      id = R.id.camera_permission_view;
      View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      // The found placeholder view is handed to the placeholder binding's bind, and the nested
      // binding is kept instead of the view.
      GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

      // No lookup is needed here because the root is reused directly. A root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

      id = R.id.cameraTopToolbar;
      // A view found under this id but of a different type throws ClassCastException here rather
      // than the missing-view exception. The same holds for each cast below.
      Toolbar cameraTopToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancelView;
      CancelView cancelView = (CancelView) ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.finder_bottom_placeholder;
      ConstraintLayout finderBottomPlaceholder = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (finderBottomPlaceholder == null) {
        break missingId;
      }

      id = R.id.finder_overlay;
      AdaptiveFinderOverlayView finderOverlay = (AdaptiveFinderOverlayView) ViewBindings.findChildViewById(rootView, id);
      if (finderOverlay == null) {
        break missingId;
      }

      id = R.id.flashBtn;
      CheckableFrameLayout flashBtn = (CheckableFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.id.flash_icon;
      CheckableImageButton flashIcon = (CheckableImageButton) ViewBindings.findChildViewById(rootView, id);
      if (flashIcon == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.gallero_camera_view;
      GalleroCameraContainerView galleroCameraView = (GalleroCameraContainerView) ViewBindings.findChildViewById(rootView, id);
      if (galleroCameraView == null) {
        break missingId;
      }

      // Reached only when all nine lookups found their views. The root is passed both as rootView
      // and as cameraRootLayout.
      return new GalleroSdkHicCameraViewBinding((ConstraintLayout) rootView,
          binding_cameraPermissionView, cameraRootLayout, cameraTopToolbar, cancelView,
          finderBottomPlaceholder, finderOverlay, flashBtn, flashIcon, relativeLayout,
          galleroCameraView);
    }
    // If cancelView is absent, for example, id still holds R.id.cancelView, so the message names
    // that resource in the form "package:id/cancelView". Later lookups never run, so only the
    // first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
