/*
 * Wraps the VIN scanner activity layout, whose root view is itself a VinScannerCameraView, in a
 * typed holder. inflate builds the view from its layout resource, optionally adds it to a parent,
 * and passes it to bind, which casts the root and stores it in both fields.
 */
package io.gallero.sdk.ui.vin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.gallero.sdk.ui.view.vin.VinScannerCameraView;
import io.gallero.sdk.ui.vin.R;

public final class GalleroSdkActivityVinScannerBinding {
    private final VinScannerCameraView rootView;
    public final VinScannerCameraView vinScannerCameraView;

    private GalleroSdkActivityVinScannerBinding(VinScannerCameraView vinScannerCameraView, VinScannerCameraView vinScannerCameraView2) {
        this.rootView = vinScannerCameraView;
        this.vinScannerCameraView = vinScannerCameraView2;
    }

    public View getRoot() {
        return getRootView();
    }

    public VinScannerCameraView getRootView() {
        return this.rootView;
    }

    public static GalleroSdkActivityVinScannerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static GalleroSdkActivityVinScannerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached so the parent only supplies layout params; with attachToParent true
        // and a null viewGroup, addView throws NullPointerException.
        View view = layoutInflater.inflate(R.layout.gallero_sdk_activity_vin_scanner, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static GalleroSdkActivityVinScannerBinding bind(View view) {
        if (view != null) {
            // No child lookup is needed: the root is the camera view, so rootView and
            // vinScannerCameraView hold the same object.
            VinScannerCameraView vinScannerCameraView = (VinScannerCameraView) view;
            return new GalleroSdkActivityVinScannerBinding(vinScannerCameraView, vinScannerCameraView);
        }
        throw new NullPointerException("rootView");
    }
}
