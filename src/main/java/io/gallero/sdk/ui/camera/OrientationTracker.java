/*
 * Listens to device orientation events and, when the snapped angle changes, pushes the matching
 * Surface rotation to the camera view's capture and analysis use cases. It starts disabled, so
 * enable must be called; readings are ignored until the view has a camera.
 */
package io.gallero.sdk.ui.camera;

import android.content.Context;
import android.view.OrientationEventListener;

public final class OrientationTracker extends OrientationEventListener {

  public final GalleroCameraXView cameraView;
  public int lastRotation = -1;

  public OrientationTracker(GalleroCameraXView galleroCameraView, Context context) {
    super(context, 0);
    this.cameraView = galleroCameraView;
    super.disable();
  }

  @Override
  public void onOrientationChanged(int i) {
    if (cameraView.camera == null) {
      return;
    }
    if (!canDetectOrientation()) {
      return;
    }
    if (i == ORIENTATION_UNKNOWN) {
      return;
    }
    int rotation = 0;
    // Uses the first listed angle less than 45 degrees away. For example, a reading of 100 snaps
    // to 90 if 90 is listed. If no listed angle is close enough, rotation stays 0.
    for (int value : GalleroCameraXView.ORIENTATION_ANGLES) {
      int diff = Math.abs(i - value);
      if (diff < 45) {
        rotation = value;
        break;
      }
    }
    if (rotation != lastRotation) {
      // Device orientation in degrees to the matching Surface rotation constant
      int targetRotation = 0;
      // The device angle maps to the opposite rotation because the image must counter-rotate, so
      // 90 becomes 3 and 270 becomes 1.
      switch (rotation) {
        case 0:
          targetRotation = 0;
          break;
        case 90:
          targetRotation = 3;
          break;
        case 180:
          targetRotation = 2;
          break;
        case 270:
          targetRotation = 1;
          break;
      }
      cameraView.logger.d("GalleroCameraXView", "Rotation changed: " + targetRotation);
      if (cameraView.imageCapture != null) {
        cameraView.imageCapture.setTargetRotation(targetRotation);
      }
      if (cameraView.imageAnalysis != null) {
        cameraView.imageAnalysis.setTargetRotation(targetRotation);
      }

      lastRotation = rotation;
    }
  }
}
