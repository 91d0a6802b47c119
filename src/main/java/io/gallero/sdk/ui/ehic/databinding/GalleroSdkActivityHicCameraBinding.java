/*
 * Gives typed access to a layout whose root is itself a HealthInsuranceCardCameraView. Both
 * inflate overloads build the layout detached, optionally add it to a parent, and then pass the
 * root to bind. bind casts the root and stores it in both fields.
 */
package io.gallero.sdk.ui.ehic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.gallero.sdk.ui.ehic.R;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView;

public final class GalleroSdkActivityHicCameraBinding {
  @NonNull
  private final HealthInsuranceCardCameraView rootView;

  @NonNull
  public final HealthInsuranceCardCameraView hicCameraView;

  private GalleroSdkActivityHicCameraBinding(@NonNull HealthInsuranceCardCameraView rootView,
      @NonNull HealthInsuranceCardCameraView hicCameraView) {
    this.rootView = rootView;
    this.hicCameraView = hicCameraView;
  }

  @NonNull
  public HealthInsuranceCardCameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityHicCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityHicCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflated root the return value, and attaching
    // is done by hand below. Because of that, attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_hic_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityHicCameraBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the camera view itself, so rootView and hicCameraView point to the same object.
    // A root of any other type fails here with ClassCastException.
    HealthInsuranceCardCameraView hicCameraView = (HealthInsuranceCardCameraView) rootView;

    return new GalleroSdkActivityHicCameraBinding((HealthInsuranceCardCameraView) rootView, hicCameraView);
  }
}
