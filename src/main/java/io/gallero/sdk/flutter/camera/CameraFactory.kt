/*
 * Builds a GalleroCameraPlatformView for each Flutter platform view, passing the shared messenger
 * and the creation arguments decoded by the standard codec.
 */
package io.gallero.sdk.flutter.camera

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class CameraFactory(private var messenger: BinaryMessenger) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    /**
     * Context must be non-null and args must be a HashMap; otherwise the `!!` or the cast throws.
     */
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        return GalleroCameraPlatformView(
            context!!,
            messenger,
            viewId,
            args as HashMap<String, Any>
        )
    }
}
