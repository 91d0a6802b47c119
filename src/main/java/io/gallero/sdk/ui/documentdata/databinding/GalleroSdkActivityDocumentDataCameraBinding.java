/*
 * Binds the document-data camera screen layout. inflate builds
 * gallero_sdk_activity_document_data_camera and passes its root to bind, which finds the camera
 * view and the field list view by id and fails on the first one missing. Callers then use the two
 * public fields and getRoot, whose FrameLayout type comes from a cast of the root inside bind.
 */
package io.gallero.sdk.ui.documentdata.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.documentdata.R;
import io.gallero.sdk.ui.view.documentdata.DocumentDataCameraView;
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataFieldListView;

/**
 * Holds the two views of gallero_sdk_activity_document_data_camera, with a FrameLayout as the
 * root.
 */
public final class GalleroSdkActivityDocumentDataCameraBinding {
  private final FrameLayout rootView;

  public final DocumentDataCameraView documentDataCameraView;

  public final DocumentDataFieldListView documentDataListView;

  private GalleroSdkActivityDocumentDataCameraBinding(FrameLayout rootView,
      DocumentDataCameraView documentDataCameraView,
      DocumentDataFieldListView documentDataListView) {
    this.rootView = rootView;
    this.documentDataCameraView = documentDataCameraView;
    this.documentDataListView = documentDataListView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static GalleroSdkActivityDocumentDataCameraBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached and added with addView afterwards, so attachToParent true
   * needs a non-null parent. The one-argument overload passes null and false.
   */
  public static GalleroSdkActivityDocumentDataCameraBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallero_sdk_activity_document_data_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GalleroSdkActivityDocumentDataCameraBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // Only two lookups run, with the camera view checked first. If both views are missing, the
    // exception names documentDataCameraView. Reaching the code after this block means id holds
    // the id of the view that was not found.
    missingId: {
      id = R.id.documentDataCameraView;
      DocumentDataCameraView documentDataCameraView = ViewBindings.findChildViewById(rootView, id);
      if (documentDataCameraView == null) {
        break missingId;
      }

      id = R.id.documentDataListView;
      DocumentDataFieldListView documentDataListView = ViewBindings.findChildViewById(rootView, id);
      if (documentDataListView == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed. A root that is not a FrameLayout then fails
      // with ClassCastException rather than with the missing-view message.
      return new GalleroSdkActivityDocumentDataCameraBinding((FrameLayout) rootView,
          documentDataCameraView, documentDataListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
