/*
 * Binds the text-pattern scanner finder description layout, which exposes one TextView. inflate
 * requires a parent, inflates the layout's content into it, and then binds the parent itself. As a
 * result getRoot returns the caller's ViewGroup, and finder_description is searched for under that
 * parent.
 */
package io.gallero.sdk.ui.textpattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.textpattern.R;

public final class GalleroSdkTextPatternScannerDescriptionViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView finderDescription;

  private GalleroSdkTextPatternScannerDescriptionViewBinding(@NonNull View rootView,
      @NonNull TextView finderDescription) {
    this.rootView = rootView;
    this.finderDescription = finderDescription;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkTextPatternScannerDescriptionViewBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, this overload attaches the inflated content to
    // parent.
    inflater.inflate(R.layout.gallero_sdk_text_pattern_scanner_description_view, parent);
    return bind(parent);
  }

  @NonNull
  public static GalleroSdkTextPatternScannerDescriptionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.finder_description;
      TextView finderDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (finderDescription == null) {
        break missingId;
      }

      return new GalleroSdkTextPatternScannerDescriptionViewBinding((View) rootView,
          finderDescription);
    }
    // finder_description is the only lookup that can fail, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
