/*
 * Binds the barcode description layout: its ConstraintLayout root, also exposed as
 * finderBottomPlaceholder, and one TextView found by ID. bind throws with that view's resource
 * name if the TextView is absent.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.barcode.R;

public final class GalleroSdkBarcodeDescriptionViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout finderBottomPlaceholder;

  public final TextView finderDescription;

  private GalleroSdkBarcodeDescriptionViewBinding(ConstraintLayout rootView,
      ConstraintLayout finderBottomPlaceholder,
      TextView finderDescription) {
    this.rootView = rootView;
    this.finderBottomPlaceholder = finderBottomPlaceholder;
    this.finderDescription = finderDescription;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static GalleroSdkBarcodeDescriptionViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GalleroSdkBarcodeDescriptionViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root reaches bind; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.gallero_sdk_barcode_description_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GalleroSdkBarcodeDescriptionViewBinding bind(View rootView) {
    int id;
    missingId: {
      // The placeholder needs no lookup because it is the root itself, so the cast throws
      // ClassCastException for any other root type.
      ConstraintLayout finderBottomPlaceholder = (ConstraintLayout) rootView;

      // This is the only required child, so a missing-view exception from this class always names
      // the finder_description ID.
      id = R.id.finder_description;
      TextView finderDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (finderDescription == null) {
        break missingId;
      }

      return new GalleroSdkBarcodeDescriptionViewBinding((ConstraintLayout) rootView,
          finderBottomPlaceholder, finderDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
