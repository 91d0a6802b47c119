/*
 * Binds the barcode dialog layout, a LinearLayout root holding confirm and retry buttons and a
 * text view, each found by ID. bind resolves them in that order and throws on the first one
 * missing, naming its resource.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.barcode.R;

public final class GalleroSdkDialogBarcodeNormalBinding {
  /**
   * Root of the inflated dialog layout; bind casts it to LinearLayout.
   */
  private final LinearLayout rootView;

  public final Button galleroSdkViewBarcodeConfirmButton;

  public final Button galleroSdkViewBarcodeRetryButton;

  public final TextView galleroSdkViewBarcodeText;

  private GalleroSdkDialogBarcodeNormalBinding(LinearLayout rootView,
      Button galleroSdkViewBarcodeConfirmButton,
      Button galleroSdkViewBarcodeRetryButton, TextView galleroSdkViewBarcodeText) {
    this.rootView = rootView;
    this.galleroSdkViewBarcodeConfirmButton = galleroSdkViewBarcodeConfirmButton;
    this.galleroSdkViewBarcodeRetryButton = galleroSdkViewBarcodeRetryButton;
    this.galleroSdkViewBarcodeText = galleroSdkViewBarcodeText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static GalleroSdkDialogBarcodeNormalBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GalleroSdkDialogBarcodeNormalBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachToRoot is false; attaching afterwards requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.gallero_sdk_dialog_barcode_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GalleroSdkDialogBarcodeNormalBinding bind(View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so the error path after the labeled block knows which view
      // was absent. For example, if only the retry button is missing, the message names
      // gallero_sdk_view_barcode_retry_button.
      id = R.id.gallero_sdk_view_barcode_confirm_button;
      Button galleroSdkViewBarcodeConfirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (galleroSdkViewBarcodeConfirmButton == null) {
        break missingId;
      }

      id = R.id.gallero_sdk_view_barcode_retry_button;
      Button galleroSdkViewBarcodeRetryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (galleroSdkViewBarcodeRetryButton == null) {
        break missingId;
      }

      id = R.id.gallero_sdk_view_barcode_text;
      TextView galleroSdkViewBarcodeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (galleroSdkViewBarcodeText == null) {
        break missingId;
      }

      // All three lookups have succeeded here; the root cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new GalleroSdkDialogBarcodeNormalBinding((LinearLayout) rootView,
          galleroSdkViewBarcodeConfirmButton, galleroSdkViewBarcodeRetryButton,
          galleroSdkViewBarcodeText);
    }
    // Turns the integer ID into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
