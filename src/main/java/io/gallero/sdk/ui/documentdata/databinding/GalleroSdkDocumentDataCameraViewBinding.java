/*
 * Binds the document-data camera view layout. inflate builds
 * gallero_sdk_document_data_camera_view, and bind finds nine required children by id, stopping at
 * the first absent one with an exception that names it. The included permission placeholder is
 * found as a plain View and wrapped by its own binding's bind, so this object holds a nested
 * binding instead of that view. After binding, callers read the final fields and get the
 * ConstraintLayout root from getRoot.
 */
package io.gallero.sdk.ui.documentdata.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.documentdata.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;
import io.gallero.sdk.ui.view.widget.ToastView;

/**
 * Holds the views of gallero_sdk_document_data_camera_view, including a nested binding for the
 * included permission placeholder.
 */
public final class GalleroSdkDocumentDataCameraViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Holds a binding, not a view: bind wraps the view found under camera_permission_view in it.
   */
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  public final Toolbar cameraTopToolbar;

  public final CancelView cancelView;

  public final ToastView documentDataToastView;

  public final FrameLayout finderCenterPlaceholder;

  public final FinderOverlayView finderOverlay;

  public final CheckableFrameLayout flashBtn;

  /**
   * Looked up separately from flashBtn under its own id. Both views are required, so either one
   * missing aborts bind.
   */
  public final CheckableImageButton flashIcon;

  public final GalleroCameraContainerView galleroCameraView;

  private GalleroSdkDocumentDataCameraViewBinding(ConstraintLayout rootView,
      GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView, Toolbar cameraTopToolbar,
      CancelView cancelView, ToastView documentDataToastView, FrameLayout finderCenterPlaceholder,
      FinderOverlayView finderOverlay, CheckableFrameLayout flashBtn, CheckableImageButton flashIcon,
      GalleroCameraContainerView galleroCameraView) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelView = cancelView;
    this.documentDataToastView = documentDataToastView;
    this.finderCenterPlaceholder = finderCenterPlaceholder;
    this.finderOverlay = finderOverlay;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.galleroCameraView = galleroCameraView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static GalleroSdkDocumentDataCameraViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached and added with addView afterwards. attachToParent true
   * therefore needs a non-null parent, and the root is already attached if bind then throws.
   */
  public static GalleroSdkDocumentDataCameraViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallero_sdk_document_data_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups below decides which id is reported when several views are missing: the
   * first one checked wins.
   */
  public static GalleroSdkDocumentDataCameraViewBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // Labeled block: each failed lookup breaks out with id set to the view just searched, and
    // success returns from inside. A new lookup must assign id before its null check, or the
    // message would name the previous view.
    missingId: {
      id = R.id.camera_permission_view;
      // Fetched as a plain View because only the nested binding's bind needs it.
      View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      // The nested bind runs here, before the toolbar and later views are searched. Anything it
      // raises therefore comes ahead of this method's own checks for those views.
      GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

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

      id = R.id.document_data_toast_view;
      ToastView documentDataToastView = ViewBindings.findChildViewById(rootView, id);
      if (documentDataToastView == null) {
        break missingId;
      }

      id = R.id.finder_center_placeholder;
      FrameLayout finderCenterPlaceholder = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.gallero_camera_view;
      GalleroCameraContainerView galleroCameraView = ViewBindings.findChildViewById(rootView, id);
      if (galleroCameraView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all nine lookups. A root of another
      // type fails with ClassCastException, not with the missing-view message.
      return new GalleroSdkDocumentDataCameraViewBinding((ConstraintLayout) rootView,
          binding_cameraPermissionView, cameraTopToolbar, cancelView, documentDataToastView,
          finderCenterPlaceholder, finderOverlay, flashBtn, flashIcon, galleroCameraView);
    }
    // The message uses the resource entry name, not the field name. For example, a missing flash
    // icon leaves id = R.id.flash_icon, so the text ends with id/flash_icon, not flashIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
