/*
 * Binds the finder variant of the scanner camera screen. Its ConstraintLayout root holds a top
 * toolbar, cancel view, scanner and fade views, a flash toggle and icon, a hint, a progress bar, a
 * shutter button and a nested permission-placeholder binding. Both inflate overloads inflate the
 * layout detached and hand the root to bind, which resolves the children by id inside a labelled
 * block. The first null lookup breaks out, and its id becomes the resource name in the thrown
 * NullPointerException.
 */
package io.gallero.sdk.ui.docscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.document.ui.DocumentScannerView;
import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.ShutterButton;
import io.gallero.sdk.ui.docscanner.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

public final class GalleroSdkFinderViewBinding implements ViewBinding {
  /**
   * Returned by getRoot() and also published as cameraRootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  @NonNull
  public final ConstraintLayout cameraRootLayout;

  @NonNull
  public final Toolbar cameraTopToolbar;

  @NonNull
  public final CancelView cancel;

  @NonNull
  public final DocumentScannerView documentScannerView;

  @NonNull
  public final FadeAnimationView fadeAnimationView;

  @NonNull
  public final CheckableFrameLayout flashBtn;

  @NonNull
  public final CheckableImageButton flashIcon;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final ShutterButton shutterBtn;

  /**
   * Only bind calls this, after all ten lookups have succeeded, so the fields are stored without
   * further checks.
   */
  private GalleroSdkFinderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull ConstraintLayout cameraRootLayout, @NonNull Toolbar cameraTopToolbar,
      @NonNull CancelView cancel, @NonNull DocumentScannerView documentScannerView,
      @NonNull FadeAnimationView fadeAnimationView, @NonNull CheckableFrameLayout flashBtn,
      @NonNull CheckableImageButton flashIcon, @NonNull TextView hint,
      @NonNull ProgressBar progressView, @NonNull ShutterButton shutterBtn) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancel = cancel;
    this.documentScannerView = documentScannerView;
    this.fadeAnimationView = fadeAnimationView;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.hint = hint;
    this.progressView = progressView;
    this.shutterBtn = shutterBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkFinderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkFinderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root. Parent, if given, only supplies
    // layout params, and addView below needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.gallero_sdk_finder_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkFinderViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the throw after the block can name the view that was not
    // found.
    int id;
    missingId: {
      // Looked up first, so when this and later views are all missing, the message names
      // camera_permission_view.
      id = R.id.camera_permission_view;
      View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      // The raw view is wrapped by the placeholder binding's bind. The constructor receives the
      // wrapper, not the view.
      GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

      // Reuses the root instead of a lookup, so no id is set and this step cannot take the
      // missing-view path.
      ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

      id = R.id.cameraTopToolbar;
      Toolbar cameraTopToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancel;
      // A view with this id that is not a CancelView makes the cast throw ClassCastException. A
      // null passes the cast and is caught by the check below.
      CancelView cancel = (CancelView) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.document_scanner_view;
      DocumentScannerView documentScannerView = (DocumentScannerView) ViewBindings.findChildViewById(rootView, id);
      if (documentScannerView == null) {
        break missingId;
      }

      id = R.id.fade_animation_view;
      FadeAnimationView fadeAnimationView = (FadeAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (fadeAnimationView == null) {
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

      id = R.id.hint;
      TextView hint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.shutterBtn;
      ShutterButton shutterBtn = (ShutterButton) ViewBindings.findChildViewById(rootView, id);
      if (shutterBtn == null) {
        break missingId;
      }

      // rootView goes in both as the root and as cameraRootLayout, so those two fields hold one
      // object.
      return new GalleroSdkFinderViewBinding((ConstraintLayout) rootView, binding_cameraPermissionView,
          cameraRootLayout, cameraTopToolbar, cancel, documentScannerView, fadeAnimationView,
          flashBtn, flashIcon, hint, progressView, shutterBtn);
    }
    // For a missing shutter button, id is R.id.shutterBtn, and the message ends in the
    // "<package>:id/shutterBtn" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
