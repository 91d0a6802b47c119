/*
 * Binds a dialog layout with a LinearLayout root that holds a text view and a confirm button.
 * inflate builds the layout detached, optionally adds it to a parent, and then delegates to bind.
 * bind finds the text view first and then the button. The first one missing stops the process with
 * an exception that names its id.
 */
package io.gallero.sdk.ui.mc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.mc.R;

public final class GalleroSdkDialogMcBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView galleroSdkViewLicensePlateText;

  @NonNull
  public final Button galleroSdkViewMcConfirmButton;

  private GalleroSdkDialogMcBinding(@NonNull LinearLayout rootView,
      @NonNull TextView galleroSdkViewLicensePlateText,
      @NonNull Button galleroSdkViewMcConfirmButton) {
    this.rootView = rootView;
    this.galleroSdkViewLicensePlateText = galleroSdkViewLicensePlateText;
    this.galleroSdkViewMcConfirmButton = galleroSdkViewMcConfirmButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkDialogMcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkDialogMcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the root is returned unattached. So attachToParent set to true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.gallero_sdk_dialog_mc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkDialogMcBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be named in the exception below.
    int id;
    // The lookups run in order: text view, then button. Breaking out of this block reaches the
    // throw, and success returns from inside it.
    missingId: {
      id = R.id.gallero_sdk_view_license_plate_text;
      TextView galleroSdkViewLicensePlateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (galleroSdkViewLicensePlateText == null) {
        break missingId;
      }

      id = R.id.gallero_sdk_view_mc_confirm_button;
      Button galleroSdkViewMcConfirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (galleroSdkViewMcConfirmButton == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException at this point.
      return new GalleroSdkDialogMcBinding((LinearLayout) rootView,
          galleroSdkViewLicensePlateText, galleroSdkViewMcConfirmButton);
    }
    // If only the button is absent, id holds R.id.gallero_sdk_view_mc_confirm_button, and the
    // message names that resource in the form "package:id/entry".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
