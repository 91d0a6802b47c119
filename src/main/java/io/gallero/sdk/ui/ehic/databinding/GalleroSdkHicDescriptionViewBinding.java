/*
 * Binds a layout that is inflated straight into a parent supplied by the caller and exposes its
 * one TextView. The parent itself becomes the binding's root, and bind searches beneath it for the
 * text view.
 */
package io.gallero.sdk.ui.ehic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.ehic.R;

public final class GalleroSdkHicDescriptionViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView finderDescription;

  private GalleroSdkHicDescriptionViewBinding(@NonNull View rootView,
      @NonNull TextView finderDescription) {
    this.rootView = rootView;
    this.finderDescription = finderDescription;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkHicDescriptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is always attached to the parent, so a null parent fails here with an exception
    // that names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout into parent. That is why bind receives the
    // parent and not the inflated view.
    inflater.inflate(R.layout.gallero_sdk_hic_description_view, parent);
    return bind(parent);
  }

  @NonNull
  public static GalleroSdkHicDescriptionViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be named in the exception below.
    int id;
    missingId: {
      id = R.id.finder_description;
      TextView finderDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (finderDescription == null) {
        break missingId;
      }

      return new GalleroSdkHicDescriptionViewBinding(rootView, finderDescription);
    }
    // When the text view is absent, id still holds R.id.finder_description, so the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
