/*
 * Converts the button accessibility labels and hints between the SDK configuration class and its
 * JSON counterpart, copying the same six values in each direction.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerAccessibilityConfiguration

/**
 * Arguments are positional, so this depends on the JSON constructor taking the six values in
 * exactly this flash, cancel, shutter and label-then-hint order.
 */
fun FinderDocumentScannerAccessibilityConfiguration.toJson(): JsonFinderDocumentScannerAccessibilityConfiguration {
    return JsonFinderDocumentScannerAccessibilityConfiguration(
        flashButtonAccessibilityLabel,
        flashButtonAccessibilityHint,
        cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint,
        shutterButtonAccessibilityLabel,
        shutterButtonAccessibilityHint
    )
}

fun JsonFinderDocumentScannerAccessibilityConfiguration.toSdk(): FinderDocumentScannerAccessibilityConfiguration {
    return FinderDocumentScannerAccessibilityConfiguration(
        flashButtonAccessibilityLabel,
        flashButtonAccessibilityHint,
        cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint,
        shutterButtonAccessibilityLabel,
        shutterButtonAccessibilityHint
    )
}
