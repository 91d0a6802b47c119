/*
 * Holds the accessibility label and hint text for the cropping screen's cancel, done, detect,
 * reset and rotate buttons.
 */
package io.gallero.sdk.ui.view.edit.configuration

import java.io.Serializable

/**
 * Every field is required, with no defaults; CroppingConfiguration stores an instance through
 * toJson.
 */
data class CroppingAccessibilityConfiguration(
val cancelButtonAccessibilityLabel: String,
val cancelButtonAccessibilityHint: String,
val doneButtonAccessibilityLabel: String,
val doneButtonAccessibilityHint: String,
val detectButtonAccessibilityLabel: String,
val detectButtonAccessibilityHint: String,
val resetButtonAccessibilityLabel: String,
val resetButtonAccessibilityHint: String,
val rotateButtonAccessibilityLabel: String,
val rotateButtonAccessibilityHint: String
): Serializable
