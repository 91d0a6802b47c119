/*
 * Converts scanner settings between the SDK types and their JSON counterparts. The two
 * accessibility functions copy the same twelve label and hint strings field by field in opposite
 * directions, so toSdk(toJson(x)) yields the same set of values. A field added to either class has
 * to be added to both functions, or it is dropped on the way through. The enum mapping pairs each
 * capture priority with the JSON constant of the same name.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCapturePhotoQualityPrioritization
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerAccessibilityConfiguration

/**
 * Each value is passed through unchanged, with no defaults filled in and no checks made.
 */
fun DocumentScannerAccessibilityConfiguration.toJson(): JsonDocumentScannerAccessibilityConfiguration =
    JsonDocumentScannerAccessibilityConfiguration(
        flashButtonAccessibilityLabel = flashButtonAccessibilityLabel,
        flashButtonAccessibilityHint = flashButtonAccessibilityHint,
        multiPageButtonAccessibilityLabel = multiPageButtonAccessibilityLabel,
        multiPageButtonAccessibilityHint = multiPageButtonAccessibilityHint,
        autoSnappingButtonAccessibilityLabel = autoSnappingButtonAccessibilityLabel,
        autoSnappingButtonAccessibilityHint = autoSnappingButtonAccessibilityHint,
        cancelButtonAccessibilityLabel = cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint = cancelButtonAccessibilityHint,
        pageCounterButtonAccessibilityLabel = pageCounterButtonAccessibilityLabel,
        pageCounterAccessibilityHint = pageCounterAccessibilityHint,
        shutterButtonAccessibilityLabel = shutterButtonAccessibilityLabel,
        shutterButtonAccessibilityHint = shutterButtonAccessibilityHint
    )

/**
 * Mirror of toJson above: the same twelve fields are copied back by name, so whatever the JSON
 * side holds, null included, reaches the SDK object.
 */
fun JsonDocumentScannerAccessibilityConfiguration.toSdk(): DocumentScannerAccessibilityConfiguration =
    DocumentScannerAccessibilityConfiguration(
        flashButtonAccessibilityLabel = flashButtonAccessibilityLabel,
        flashButtonAccessibilityHint = flashButtonAccessibilityHint,
        multiPageButtonAccessibilityLabel = multiPageButtonAccessibilityLabel,
        multiPageButtonAccessibilityHint = multiPageButtonAccessibilityHint,
        autoSnappingButtonAccessibilityLabel = autoSnappingButtonAccessibilityLabel,
        autoSnappingButtonAccessibilityHint = autoSnappingButtonAccessibilityHint,
        cancelButtonAccessibilityLabel = cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint = cancelButtonAccessibilityHint,
        pageCounterButtonAccessibilityLabel = pageCounterButtonAccessibilityLabel,
        pageCounterAccessibilityHint = pageCounterAccessibilityHint,
        shutterButtonAccessibilityLabel = shutterButtonAccessibilityLabel,
        shutterButtonAccessibilityHint = shutterButtonAccessibilityHint
    )

/**
 * The when is used as an expression with no else branch, so the compiler requires every constant
 * to be covered. Adding a third constant to CapturePhotoQualityPrioritization will not compile
 * until it gets a mapping here.
 */
fun CapturePhotoQualityPrioritization.toJson(): JsonCapturePhotoQualityPrioritization =
    when (this) {
        CapturePhotoQualityPrioritization.BALANCED -> JsonCapturePhotoQualityPrioritization.BALANCED
        CapturePhotoQualityPrioritization.QUALITY -> JsonCapturePhotoQualityPrioritization.QUALITY
    }
