/*
 * Wraps the inflated barcode camera layout, whose root view is itself a BarcodeCameraView, so the
 * binding looks up no child views. Both inflate overloads end in bind, which only null-checks and
 * casts the root.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.gallero.sdk.ui.barcode.R;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView;

public final class GalleroSdkActivityBarcodeCameraBinding {

    private final BarcodeCameraView rootView;

    public final BarcodeCameraView barcodeCameraView;

    private GalleroSdkActivityBarcodeCameraBinding(
            BarcodeCameraView rootView,
            BarcodeCameraView barcodeCameraView) {
        this.rootView = rootView;
        this.barcodeCameraView = barcodeCameraView;
    }

    public BarcodeCameraView getRoot() {
        return rootView;
    }

    public static GalleroSdkActivityBarcodeCameraBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GalleroSdkActivityBarcodeCameraBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false makes the returned view the layout's own root rather
        // than the parent. Attaching happens afterwards, so attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.gallero_sdk_activity_barcode_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GalleroSdkActivityBarcodeCameraBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // rootView and barcodeCameraView end up as the same object; a root of any other type
        // throws ClassCastException here.
        BarcodeCameraView barcodeCameraView = (BarcodeCameraView) rootView;


        return new GalleroSdkActivityBarcodeCameraBinding((BarcodeCameraView) rootView, barcodeCameraView
        );
    }
}
