/*
 * Inflates a camera layout into this FrameLayout and exposes the GalleroCameraXView found in it by
 * id.
 */
package io.gallero.sdk.flutter.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import io.gallero.sdk.flutter.FlutterResourceIds
import io.gallero.sdk.ui.camera.GalleroCameraXView

class ScanWrapper
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private var cameraView: GalleroCameraXView? = null

    // Inflation must run before the lookup, or findViewById finds no camera view.
    init {
        init()

        cameraView = findViewById(
            FlutterResourceIds.id.cameraView
        )
    }

    private fun init() {
        inflate(
            context,
            FlutterResourceIds.layout.gallero_wrapper,
            this
        )
    }


    // Throws if the inflated layout held no view with that id.
    fun getCameraXView(): GalleroCameraXView {
        return cameraView!!
    }
}
