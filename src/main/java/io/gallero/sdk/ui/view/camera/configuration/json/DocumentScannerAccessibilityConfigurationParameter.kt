/*
 * Names the twelve accessibility settings, one per label or hint. They are in the same order in
 * which JsonDocumentScannerAccessibilityConfiguration.getIterator reports the settings that are
 * set.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

enum class DocumentScannerAccessibilityConfigurationParameter {
    FlashButtonAccessibilityLabel,
    FlashButtonAccessibilityHint,
    MultiPageButtonAccessibilityLabel,
    MultiPageButtonAccessibilityHint,
    AutoSnappingButtonAccessibilityLabel,
    AutoSnappingButtonAccessibilityHint,
    CancelButtonAccessibilityLabel,
    CancelButtonAccessibilityHint,
    PageCounterButtonAccessibilityLabel,
    PageCounterAccessibilityHint,
    ShutterButtonAccessibilityLabel,
    ShutterButtonAccessibilityHint
}
