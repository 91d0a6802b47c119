/*
 * Binds the barcode camera screen layout, rooted at a ConstraintLayout, to typed references for
 * several child views found by ID, plus an included permission placeholder wrapped in its own
 * binding. inflate always passes the layout root to bind, which checks the views in a fixed order
 * and stops at the first missing one, throwing with that view's resource name. The root is exposed
 * twice, through getRoot and as cameraRootLayout.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.barcode.ui.BarcodeScannerView;
import io.gallero.sdk.ui.barcode.R;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

public final class GalleroSdkBarcodeCameraViewBinding {

    private final ConstraintLayout rootView;

    public final BarcodeScannerView barcodeScannerView;

    /**
     * A nested binding rather than a View; its own bind call resolves the placeholder's inner
     * views.
     */
    public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

    /**
     * Same object as rootView, the layout root, exposed as a public field.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout cameraRootLayout;

    public final androidx.appcompat.widget.Toolbar cameraTopToolbar;

    public final io.gallero.sdk.ui.view.widget.CancelView cancelView;

    public final io.gallero.sdk.ui.utils.CheckableFrameLayout flashBtn;

    public final io.gallero.sdk.ui.utils.CheckableImageButton flashIcon;

    private GalleroSdkBarcodeCameraViewBinding(
            ConstraintLayout rootView,
            BarcodeScannerView barcodeScannerView,
            GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
            ConstraintLayout cameraRootLayout,
            Toolbar cameraTopToolbar,
            CancelView cancelView,
            CheckableFrameLayout flashBtn,
            CheckableImageButton flashIcon
    ) {
        this.rootView = rootView;
        this.barcodeScannerView = barcodeScannerView;
        this.cameraPermissionView = cameraPermissionView;
        this.cameraRootLayout = cameraRootLayout;
        this.cameraTopToolbar = cameraTopToolbar;
        this.cancelView = cancelView;
        this.flashBtn = flashBtn;
        this.flashIcon = flashIcon;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static GalleroSdkBarcodeCameraViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GalleroSdkBarcodeCameraViewBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the returned view the layout root instead of the parent, and the
        // parent is used only for layout parameters. Attaching afterwards needs a non-null parent.
        View root = inflater.inflate(R.layout.gallero_sdk_barcode_camera_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GalleroSdkBarcodeCameraViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.barcode_scanner_view;
            // Each lookup sets id first, so on a null result the shared error path after the block
            // knows which view was missing.
            BarcodeScannerView barcodeScannerView = (BarcodeScannerView) ViewBindings.findChildViewById(rootView, id);
            if (barcodeScannerView == null) {
                break missingId;
            }

            id = R.id.camera_permission_view;
            // Fetched as a plain View because the included layout is bound through its own binding
            // class, not cast to a widget type.
            View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
            if (cameraPermissionView == null) {
                break missingId;
            }

            // Runs before the toolbar and the remaining lookups, so any exception raised here
            // comes before their checks.
            GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionViewBinding =
                    GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

            // Not looked up: the root must itself be a ConstraintLayout, otherwise this cast
            // throws ClassCastException.
            ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

            id = R.id.cameraTopToolbar;
            Toolbar cameraTopToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (cameraTopToolbar == null) {
                break missingId;
            }

            id = R.id.cancelView;
            CancelView cancelView = (CancelView) ViewBindings.findChildViewById(rootView, id);
            if (cancelView == null) {
                break missingId;
            }

            id = R.id.flashBtn;
            CheckableFrameLayout flashBtn = (CheckableFrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flashBtn == null) {
                break missingId;
            }

            // Checked last; with every earlier view present, a missing flash icon is the one
            // reported.
            id = R.id.flash_icon;
            CheckableImageButton flashIcon = (CheckableImageButton) ViewBindings.findChildViewById(rootView, id);
            if (flashIcon == null) {
                break missingId;
            }

            return new GalleroSdkBarcodeCameraViewBinding(
                    (ConstraintLayout) rootView,
                    barcodeScannerView,
                    cameraPermissionViewBinding,
                    cameraRootLayout,
                    cameraTopToolbar,
                    cancelView,
                    flashBtn,
                    flashIcon
            );
        }
        // Reached only by a break, so id names the first missing view in lookup order. For
        // example, a layout lacking both cancelView and flashBtn reports cancelView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
