/*
 * Binds the views of the VIN scanner camera layout to typed fields, so callers reach the toolbar,
 * flash button, finder overlay, camera container and permission placeholder without looking them
 * up. inflate builds the layout from its resource and hands it to bind, which looks up each
 * required child by id in a fixed order and fails with the resource name of the first one missing.
 * Every field is final and set once in the private constructor.
 */
package io.gallero.sdk.ui.vin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;
import io.gallero.sdk.ui.vin.R;

public final class GalleroSdkVinScannerCameraViewBinding {
    /**
     * Nested binding for the permission placeholder, built by its own bind from the child found
     * under camera_permission_view.
     */
    public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;
    public final ConstraintLayout cameraRootLayout;
    public final Toolbar cameraTopToolbar;
    public final CancelView cancelView;
    public final ConstraintLayout finderBottomPlaceholder;
    public final FinderOverlayView finderOverlay;
    public final CheckableFrameLayout flashBtn;
    public final CheckableImageButton flashIcon;
    public final ConstraintLayout relativeLayout;
    /**
     * Same object as cameraRootLayout: bind passes the root ConstraintLayout for both.
     */
    private final ConstraintLayout rootView;
    public final GalleroCameraContainerView galleroCameraView;

    /**
     * rootView comes first, then the fields in declaration order; bind passes the root layout
     * twice, as rootView and as cameraRootLayout.
     */
    private GalleroSdkVinScannerCameraViewBinding(ConstraintLayout constraintLayout, GalleroSdkCameraViewPermissionPlaceholderBinding galleroSdkCameraViewPermissionPlaceholderBinding, ConstraintLayout constraintLayout2, Toolbar toolbar, CancelView cancelView, ConstraintLayout constraintLayout3, FinderOverlayView finderOverlayView, CheckableFrameLayout checkableFrameLayout, CheckableImageButton checkableImageButton, ConstraintLayout constraintLayout4, GalleroCameraContainerView galleroCameraContainerView) {
        this.rootView = constraintLayout;
        this.cameraPermissionView = galleroSdkCameraViewPermissionPlaceholderBinding;
        this.cameraRootLayout = constraintLayout2;
        this.cameraTopToolbar = toolbar;
        this.cancelView = cancelView;
        this.finderBottomPlaceholder = constraintLayout3;
        this.finderOverlay = finderOverlayView;
        this.flashBtn = checkableFrameLayout;
        this.flashIcon = checkableImageButton;
        this.relativeLayout = constraintLayout4;
        this.galleroCameraView = galleroCameraContainerView;
    }

    public View getRoot() {
        return getRootView();
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public static GalleroSdkVinScannerCameraViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static GalleroSdkVinScannerCameraViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached so the parent only supplies layout params; a null parent with
        // attachToParent true fails at addView with NullPointerException.
        View view = layoutInflater.inflate(R.layout.gallero_sdk_vin_scanner_camera_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static GalleroSdkVinScannerCameraViewBinding bind(View view) {
        // Holds the id of the view currently looked up, so a missing one can be reported
        int id = R.id.camera_permission_view;
        // findChildViewById searches the root's descendants for the id; a null result skips every
        // later lookup and falls through to the throw at the end.
        View permissionView = ViewBindings.findChildViewById(view, id);
        if (permissionView != null) {
            GalleroSdkCameraViewPermissionPlaceholderBinding permissionBinding = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(permissionView);
            // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException
            // after the permission view has been found.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            // Updating id before each lookup lets the final throw name the failing view; for
            // example, if cancelView is absent, id still holds R.id.cancelView when control
            // reaches the end.
            id = R.id.cameraTopToolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
            if (toolbar != null) {
                id = R.id.cancelView;
                CancelView cancelView = (CancelView) ViewBindings.findChildViewById(view, id);
                if (cancelView != null) {
                    id = R.id.finder_bottom_placeholder;
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (constraintLayout2 != null) {
                        id = R.id.finder_overlay;
                        FinderOverlayView finderOverlayView = (FinderOverlayView) ViewBindings.findChildViewById(view, id);
                        if (finderOverlayView != null) {
                            id = R.id.flashBtn;
                            CheckableFrameLayout checkableFrameLayout = (CheckableFrameLayout) ViewBindings.findChildViewById(view, id);
                            if (checkableFrameLayout != null) {
                                id = R.id.flash_icon;
                                CheckableImageButton checkableImageButton = (CheckableImageButton) ViewBindings.findChildViewById(view, id);
                                if (checkableImageButton != null) {
                                    id = R.id.relativeLayout;
                                    ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                    if (constraintLayout3 != null) {
                                        id = R.id.gallero_camera_view;
                                        GalleroCameraContainerView galleroCameraContainerView = (GalleroCameraContainerView) ViewBindings.findChildViewById(view, id);
                                        if (galleroCameraContainerView != null) {
                                            // Reached only when all nine lookups succeeded.
                                            return new GalleroSdkVinScannerCameraViewBinding(constraintLayout, permissionBinding, constraintLayout, toolbar, cancelView, constraintLayout2, finderOverlayView, checkableFrameLayout, checkableImageButton, constraintLayout3, galleroCameraContainerView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup ends here with a NullPointerException whose message is the full
        // resource name of the last id tried, which is the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
