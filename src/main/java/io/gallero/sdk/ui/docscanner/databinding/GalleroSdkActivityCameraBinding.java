/*
 * Binds the camera activity layout, whose root is itself a DocumentScannerCameraView. Both inflate
 * overloads end in bind, which casts the root and stores that one object as both rootView and
 * cameraView, so getRoot() and cameraView are the same view.
 */
package io.gallero.sdk.ui.docscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.docscanner.R;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView;

public final class GalleroSdkActivityCameraBinding implements ViewBinding {
  @NonNull
  private final DocumentScannerCameraView rootView;

  @NonNull
  public final DocumentScannerCameraView cameraView;

  private GalleroSdkActivityCameraBinding(@NonNull DocumentScannerCameraView rootView,
      @NonNull DocumentScannerCameraView cameraView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public DocumentScannerCameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params from it. Attaching happens by
    // hand below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityCameraBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException.
    DocumentScannerCameraView cameraView = (DocumentScannerCameraView) rootView;

    return new GalleroSdkActivityCameraBinding((DocumentScannerCameraView) rootView, cameraView);
  }
}
