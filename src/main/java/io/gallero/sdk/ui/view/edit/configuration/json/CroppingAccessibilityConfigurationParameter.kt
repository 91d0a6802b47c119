/*
 * Names each accessibility label and hint of the cropping screen's five buttons; getIterator
 * returns only those whose field is non-null.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

enum class CroppingAccessibilityConfigurationParameter {
    CancelButtonAccessibilityLabel,
    CancelButtonAccessibilityHint,
    DoneButtonAccessibilityLabel,
    DoneButtonAccessibilityHint,
    DetectButtonAccessibilityLabel,
    DetectButtonAccessibilityHint,
    ResetButtonAccessibilityLabel,
    ResetButtonAccessibilityHint,
    RotateButtonAccessibilityLabel,
    RotateButtonAccessibilityHint
}
