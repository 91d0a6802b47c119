/*
 * Binds the batch barcode camera layout, a FrameLayout root holding a BarcodeCameraView and a
 * BatchBarcodeListView found by ID. The inflate overloads always hand the layout root to bind,
 * which either returns a binding with both views set or throws.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.barcode.R;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView;

public final class GalleroSdkActivityBatchBarcodeCameraBinding {
  private final FrameLayout rootView;

  public final BarcodeCameraView barcodeCameraView;

  public final BatchBarcodeListView batchBarcodeListView;

  private GalleroSdkActivityBatchBarcodeCameraBinding(FrameLayout rootView,
      BarcodeCameraView barcodeCameraView,
      BatchBarcodeListView batchBarcodeListView) {
    this.rootView = rootView;
    this.barcodeCameraView = barcodeCameraView;
    this.batchBarcodeListView = batchBarcodeListView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static GalleroSdkActivityBatchBarcodeCameraBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GalleroSdkActivityBatchBarcodeCameraBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself; if attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_batch_barcode_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GalleroSdkActivityBatchBarcodeCameraBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the shared error path, and id holds the
    // failed lookup's ID because it is assigned before each search.
    missingId: {
      id = R.id.barcodeCameraView;
      BarcodeCameraView barcodeCameraView = (BarcodeCameraView) ViewBindings.findChildViewById(rootView, id);
      if (barcodeCameraView == null) {
        break missingId;
      }

      id = R.id.batchBarcodeListView;
      BatchBarcodeListView batchBarcodeListView = (BatchBarcodeListView) ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeListView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root cast throws ClassCastException if the
      // layout root is not a FrameLayout.
      return new GalleroSdkActivityBatchBarcodeCameraBinding((FrameLayout) rootView,
          barcodeCameraView, batchBarcodeListView);
    }
    // getResourceName turns the failed integer ID into its resource name, e.g. one ending in
    // id/barcodeCameraView when the first lookup missed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
