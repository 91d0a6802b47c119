/*
 * Converts cropping settings between SDK types and their JSON counterparts, one field at a time,
 * with no checks or defaults added. The two accessibility mappers copy the same ten label and hint
 * fields in opposite directions, so a null field stays null both ways. The orientation mappers
 * translate enum values one to one, except that the JSON side has an extra NONE value with no SDK
 * counterpart.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.configuration.CroppingAccessibilityConfiguration

/**
 * Each field is passed through unchanged. A field added to both classes needs a line here and in
 * toSdk below, or it is not copied.
 */
fun CroppingAccessibilityConfiguration.toJson() =
        JsonCroppingAccessibilityConfiguration(
                cancelButtonAccessibilityLabel = this.cancelButtonAccessibilityLabel,
                cancelButtonAccessibilityHint = this.cancelButtonAccessibilityHint,
                doneButtonAccessibilityLabel = this.doneButtonAccessibilityLabel,
                doneButtonAccessibilityHint = this.doneButtonAccessibilityHint,
                detectButtonAccessibilityLabel = this.detectButtonAccessibilityLabel,
                detectButtonAccessibilityHint = this.detectButtonAccessibilityHint,
                resetButtonAccessibilityLabel = this.resetButtonAccessibilityLabel,
                resetButtonAccessibilityHint = this.resetButtonAccessibilityHint,
                rotateButtonAccessibilityLabel = this.rotateButtonAccessibilityLabel,
                rotateButtonAccessibilityHint = this.rotateButtonAccessibilityHint
        )

/**
 * Mirrors toJson above, so converting to JSON and back gives a configuration with the same ten
 * values.
 */
fun JsonCroppingAccessibilityConfiguration.toSdk() =
        CroppingAccessibilityConfiguration(
                cancelButtonAccessibilityLabel = this.cancelButtonAccessibilityLabel,
                cancelButtonAccessibilityHint = this.cancelButtonAccessibilityHint,
                doneButtonAccessibilityLabel = this.doneButtonAccessibilityLabel,
                doneButtonAccessibilityHint = this.doneButtonAccessibilityHint,
                detectButtonAccessibilityLabel = this.detectButtonAccessibilityLabel,
                detectButtonAccessibilityHint = this.detectButtonAccessibilityHint,
                resetButtonAccessibilityLabel = this.resetButtonAccessibilityLabel,
                resetButtonAccessibilityHint = this.resetButtonAccessibilityHint,
                rotateButtonAccessibilityLabel = this.rotateButtonAccessibilityLabel,
                rotateButtonAccessibilityHint = this.rotateButtonAccessibilityHint
        )


/**
 * Never yields NONE, so converting an SDK mode to JSON and back returns the same mode.
 */
fun OrientationMode.toJson() =
        when (this) {
            OrientationMode.PORTRAIT -> JsonOrientationLockMode.PORTRAIT
            OrientationMode.LANDSCAPE -> JsonOrientationLockMode.LANDSCAPE
        }

fun JsonOrientationLockMode.toSdk() =
        when (this) {
            JsonOrientationLockMode.PORTRAIT -> OrientationMode.PORTRAIT
            JsonOrientationLockMode.LANDSCAPE -> OrientationMode.LANDSCAPE
            // NONE has no SDK value, which makes the result type OrientationMode? and forces
            // callers to handle null; for example, a JSON config holding NONE gives a null SDK
            // mode.
            JsonOrientationLockMode.NONE -> null
        }
