/*
 * Only a cancelled picture clears the controller's shooting flag; this callback does not touch it
 * for any other outcome.
 */
package io.gallero.sdk.barcode

import camera.preview.TakePictureCallback

/** A picture that could not be taken ends the auto-snap, so the next one may start. */
class AutoSnappingTakePictureCallback(
    @JvmField val controller: BarcodeAutoSnappingController
) : TakePictureCallback {

    override fun onTakePictureCancelled() {
        controller.isAutoSnappingShooting.set(false)
    }
}
