/*
 * Binds the VIN scanner description layout, whose one required child is the finder description
 * text view. Unlike the other bindings, inflate always adds the layout into the given parent and
 * then binds against that parent, so the parent becomes the binding's root.
 */
package io.gallero.sdk.ui.vin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.vin.R;

public final class GalleroSdkVinScannerDescriptionViewBinding {
    public final TextView finderDescription;
    private final View rootView;

    private GalleroSdkVinScannerDescriptionViewBinding(View view, TextView textView) {
        this.rootView = view;
        this.finderDescription = textView;
    }

    public View getRoot() {
        return this.rootView;
    }

    public static GalleroSdkVinScannerDescriptionViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // A null parent throws NullPointerException naming "parent", because the layout is always
        // added to a parent.
        if (viewGroup != null) {
            layoutInflater.inflate(R.layout.gallero_sdk_vin_scanner_description_view, viewGroup);
            // bind runs on the parent, so the text view is found among the parent's descendants
            // after inflation added it.
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    public static GalleroSdkVinScannerDescriptionViewBinding bind(View view) {
        int id = R.id.finder_description;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            return new GalleroSdkVinScannerDescriptionViewBinding(view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
