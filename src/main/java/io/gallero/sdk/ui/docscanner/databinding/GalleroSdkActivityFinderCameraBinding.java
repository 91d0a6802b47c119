/*
 * Binds the finder camera activity layout, whose root is itself a FinderDocumentScannerCameraView.
 * Both inflate overloads end in bind, which checks the root for null, casts it, and stores that
 * single object as both rootView and cameraView.
 */
package io.gallero.sdk.ui.docscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.docscanner.R;
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView;

public final class GalleroSdkActivityFinderCameraBinding implements ViewBinding {
  @NonNull
  private final FinderDocumentScannerCameraView rootView;

  @NonNull
  public final FinderDocumentScannerCameraView cameraView;

  private GalleroSdkActivityFinderCameraBinding(@NonNull FinderDocumentScannerCameraView rootView,
      @NonNull FinderDocumentScannerCameraView cameraView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public FinderDocumentScannerCameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityFinderCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view gets no container layout params and stays detached until getRoot()
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityFinderCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind sees the layout root. A true attachToParent with a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_finder_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityFinderCameraBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is some other view type.
    FinderDocumentScannerCameraView cameraView = (FinderDocumentScannerCameraView) rootView;

    return new GalleroSdkActivityFinderCameraBinding((FinderDocumentScannerCameraView) rootView,
        cameraView);
  }
}
