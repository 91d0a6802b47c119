/*
 * A sealed set of typed wrappers, one per native configuration field, each holding a non-null
 * value, so a `when` over them can be exhaustive.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

internal sealed class FinderDocumentScannerNativeParameter {

    class DelayAfterFocusCompleteMs(val value: Long) : FinderDocumentScannerNativeParameter()
    class DrawPolygonShadows(val value: Boolean) : FinderDocumentScannerNativeParameter()
    class ShutterSoundEnabled(val value: Boolean) : FinderDocumentScannerNativeParameter()
    class ForceMaxSnappingSize(val value: Boolean) : FinderDocumentScannerNativeParameter()
    class HardwareSnapButton(val value: Int) : FinderDocumentScannerNativeParameter()
}
