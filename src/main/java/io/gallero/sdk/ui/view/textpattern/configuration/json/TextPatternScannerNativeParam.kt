/*
 * Closed set of native option wrappers, each holding one value, either the cancel icon int or a
 * callback class, so a when over them can be exhaustive.
 */
package io.gallero.sdk.ui.view.textpattern.configuration.json

import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep

internal sealed class TextPatternScannerNativeParam() {
    class CancelButtonIcon(val value: Int): TextPatternScannerNativeParam()
    class TextValidationCallbackParam(
        val value: Class<out TextPatternScannerStep.TextPatternScanningValidationCallback>
    ): TextPatternScannerNativeParam()
    class CleanResultCallback(val value: Class<out TextPatternScannerStep.CleanScanningResultCallback>): TextPatternScannerNativeParam()
}
