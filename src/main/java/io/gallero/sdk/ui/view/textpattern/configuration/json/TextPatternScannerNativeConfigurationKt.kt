/*
 * Lists the set native options as typed parameters that also carry their values, skipping nulls
 * and keeping the order icon, validation callback, clean-result callback.
 */
@file:JvmName("TextPatternScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.textpattern.configuration.json

internal fun TextPatternScannerNativeConfiguration.getIterator(): List<TextPatternScannerNativeParam> {
    return listOfNotNull(
        cancelButtonIcon?.let { TextPatternScannerNativeParam.CancelButtonIcon(it) },
        validationCallback?.let { TextPatternScannerNativeParam.TextValidationCallbackParam(it) },
        cleanRecognitionResultCallback?.let { TextPatternScannerNativeParam.CleanResultCallback(it) }
    )
}
