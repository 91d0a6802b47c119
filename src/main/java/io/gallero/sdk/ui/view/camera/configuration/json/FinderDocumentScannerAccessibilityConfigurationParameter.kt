/*
 * Enum constants naming the six accessibility fields: label and hint for the flash, cancel and
 * shutter buttons.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

enum class FinderDocumentScannerAccessibilityConfigurationParameter {
    FlashButtonAccessibilityLabel,
    FlashButtonAccessibilityHint,

    CancelButtonAccessibilityLabel,
    CancelButtonAccessibilityHint,

    ShutterButtonAccessibilityLabel,
    ShutterButtonAccessibilityHint
}
