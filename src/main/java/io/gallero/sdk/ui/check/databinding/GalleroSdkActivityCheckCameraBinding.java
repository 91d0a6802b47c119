/*
 * Binds the check-camera activity layout. inflate builds the tree, and bind finds the single
 * CheckCameraView below the FrameLayout root. bind keeps that view and the root in final fields,
 * so calling code reaches the camera view without its own lookup.
 */
package io.gallero.sdk.ui.check.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.check.R;
import io.gallero.sdk.ui.view.check.CheckCameraView;

public final class GalleroSdkActivityCheckCameraBinding {
  private final FrameLayout rootView;

  public final CheckCameraView checkCameraView;

  private GalleroSdkActivityCheckCameraBinding(FrameLayout rootView,
      CheckCameraView checkCameraView) {
    this.rootView = rootView;
    this.checkCameraView = checkCameraView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static GalleroSdkActivityCheckCameraBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GalleroSdkActivityCheckCameraBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens next when asked, and in that
    // case parent must not be null.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_check_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GalleroSdkActivityCheckCameraBinding bind(View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A missing view exits the block with id still set, so the exception names the checkCameraView
    // resource. A root that is not a FrameLayout fails the cast at the return instead.
    missingId: {
      id = R.id.checkCameraView;
      CheckCameraView checkCameraView = ViewBindings.findChildViewById(rootView, id);
      if (checkCameraView == null) {
        break missingId;
      }

      return new GalleroSdkActivityCheckCameraBinding((FrameLayout) rootView, checkCameraView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
