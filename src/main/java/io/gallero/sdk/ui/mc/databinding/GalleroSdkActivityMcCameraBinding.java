/*
 * Gives typed access to a layout whose root is itself a MedicalCertificateCameraView. Both inflate
 * overloads build the layout detached, optionally add it to a parent, and then pass the root to
 * bind. bind casts the root and stores it in both fields.
 */
package io.gallero.sdk.ui.mc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.gallero.sdk.ui.mc.R;
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView;

public final class GalleroSdkActivityMcCameraBinding {
  @NonNull
  private final MedicalCertificateCameraView rootView;

  @NonNull
  public final MedicalCertificateCameraView mcCameraView;

  private GalleroSdkActivityMcCameraBinding(@NonNull MedicalCertificateCameraView rootView,
      @NonNull MedicalCertificateCameraView mcCameraView) {
    this.rootView = rootView;
    this.mcCameraView = mcCameraView;
  }

  @NonNull
  public MedicalCertificateCameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityMcCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityMcCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned detached and added only on request, so attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_mc_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityMcCameraBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the camera view, so rootView and mcCameraView point to the same object. Any
    // other root type throws ClassCastException.
    MedicalCertificateCameraView mcCameraView = (MedicalCertificateCameraView) rootView;

    return new GalleroSdkActivityMcCameraBinding((MedicalCertificateCameraView) rootView, mcCameraView);
  }
}
