/*
 * Closed set of native scanner parameters; each subclass wraps one typed value, so a when over the
 * sealed type can cover every case and read each value with its own type.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.imageprocessing.ParametricFilter

sealed class DocumentScannerNativeParam {
    class DelayAfterFocusCompleteMs(val value: Long) : DocumentScannerNativeParam()
    class DrawPolygonShadows(val value: Boolean) : DocumentScannerNativeParam()
    class ShutterSoundEnabled(val value: Boolean) : DocumentScannerNativeParam()
    class ForceMaxSnappingSize(val value: Boolean) : DocumentScannerNativeParam()
    class HardwareSnapButton(val value: Int) : DocumentScannerNativeParam()
    class DefaultPageParametricFilter(val value: ParametricFilter) : DocumentScannerNativeParam()
}
