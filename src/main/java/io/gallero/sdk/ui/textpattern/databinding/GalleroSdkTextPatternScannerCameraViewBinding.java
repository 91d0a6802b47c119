/*
 * Binds the text-pattern scanner camera layout: a ConstraintLayout root holding the camera
 * container, a ZoomFinderOverlayView, a WordboxPreviewView, the toolbar, the cancel and flash
 * controls, and a permission placeholder. Both inflate overloads create the tree detached,
 * optionally attach it, and go through bind. bind looks up every required child by ID and stops at
 * the first missing one. The placeholder is wrapped in its own nested binding.
 */
package io.gallero.sdk.ui.textpattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.textpattern.ui.WordboxPreviewView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.camera.ZoomFinderOverlayView;
import io.gallero.sdk.ui.textpattern.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

public final class GalleroSdkTextPatternScannerCameraViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built in bind from the view with ID camera_permission_view; its own bind runs
   * the placeholder's lookups.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  /**
   * The same ConstraintLayout as rootView; bind casts the root once and passes it for both.
   */
  @NonNull
  public final ConstraintLayout cameraRootLayout;

  @NonNull
  public final Toolbar cameraTopToolbar;

  @NonNull
  public final CancelView cancelView;

  @NonNull
  public final ConstraintLayout finderBottomPlaceholder;

  /**
   * Typed as ZoomFinderOverlayView, where the MRZ layout uses FinderOverlayView, so finder_overlay
   * in this layout must be that type or the cast in bind fails.
   */
  @NonNull
  public final ZoomFinderOverlayView finderOverlay;

  @NonNull
  public final CheckableFrameLayout flashBtn;

  @NonNull
  public final CheckableImageButton flashIcon;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  @NonNull
  public final WordboxPreviewView wordboxPreview;

  private GalleroSdkTextPatternScannerCameraViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull ConstraintLayout cameraRootLayout, @NonNull Toolbar cameraTopToolbar,
      @NonNull CancelView cancelView, @NonNull ConstraintLayout finderBottomPlaceholder,
      @NonNull ZoomFinderOverlayView finderOverlay, @NonNull CheckableFrameLayout flashBtn,
      @NonNull CheckableImageButton flashIcon,
      @NonNull GalleroCameraContainerView galleroCameraView,
      @NonNull WordboxPreviewView wordboxPreview) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelView = cancelView;
    this.finderBottomPlaceholder = finderBottomPlaceholder;
    this.finderOverlay = finderOverlay;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.galleroCameraView = galleroCameraView;
    this.wordboxPreview = wordboxPreview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkTextPatternScannerCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkTextPatternScannerCameraViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only at inflation; the view is attached afterwards only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_text_pattern_scanner_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkTextPatternScannerCameraViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of the labeled block to the error code after it; the return
    // inside is reached only when all nine children are found.
    missingId: {
      id = R.id.camera_permission_view;
      View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

      // The root itself is cast rather than searched for, so a root that is not a ConstraintLayout
      // throws ClassCastException.
      ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

      // These IDs are snake_case (camera_top_toolbar, cancel_view, flash_btn), unlike the
      // camelCase IDs for the same controls in the MRZ layout.
      id = R.id.camera_top_toolbar;
      Toolbar cameraTopToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancel_view;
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
      ZoomFinderOverlayView finderOverlay = (ZoomFinderOverlayView) ViewBindings.findChildViewById(rootView, id);
      if (finderOverlay == null) {
        break missingId;
      }

      id = R.id.flash_btn;
      CheckableFrameLayout flashBtn = (CheckableFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.id.flash_icon;
      CheckableImageButton flashIcon = (CheckableImageButton) ViewBindings.findChildViewById(rootView, id);
      if (flashIcon == null) {
        break missingId;
      }

      id = R.id.gallero_camera_view;
      GalleroCameraContainerView galleroCameraView = (GalleroCameraContainerView) ViewBindings.findChildViewById(rootView, id);
      if (galleroCameraView == null) {
        break missingId;
      }

      // The last lookup; a view with this ID but of another type fails with ClassCastException
      // rather than the missing-view error.
      id = R.id.wordbox_preview;
      WordboxPreviewView wordboxPreview = (WordboxPreviewView) ViewBindings.findChildViewById(rootView, id);
      if (wordboxPreview == null) {
        break missingId;
      }

      return new GalleroSdkTextPatternScannerCameraViewBinding((ConstraintLayout) rootView,
          binding_cameraPermissionView, cameraRootLayout, cameraTopToolbar, cancelView,
          finderBottomPlaceholder, finderOverlay, flashBtn, flashIcon, galleroCameraView,
          wordboxPreview);
    }
    // id still holds the ID whose lookup returned null, because each step assigns id before
    // searching. Example: with no wordbox_preview child, the message ends with
    // ":id/wordbox_preview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
