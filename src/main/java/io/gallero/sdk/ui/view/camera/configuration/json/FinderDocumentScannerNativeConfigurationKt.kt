/*
 * Turns a configuration into a list of typed native parameters, one per field, for code that
 * applies them by type.
 */
@file:JvmName("FinderDocumentScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Always returns exactly five entries in field order. An unset field leaves null in its slot
 * rather than being dropped, so callers must skip nulls. For example, setting only
 * shutterSoundEnabled = false gives [null, null, ShutterSoundEnabled(false), null, null].
 */
internal val FinderDocumentScannerNativeConfiguration.iterator: List<FinderDocumentScannerNativeParameter?>
    get() {
        val delayAfterFocusCompleteMsParam = this.delayAfterFocusCompleteMs?.let {
            FinderDocumentScannerNativeParameter.DelayAfterFocusCompleteMs(it.toLong())
        }
        val drawPolygonShadowsParam = this.drawPolygonShadows?.let {
            FinderDocumentScannerNativeParameter.DrawPolygonShadows(it)
        }
        val shutterSoundEnabledParam = this.shutterSoundEnabled?.let {
            FinderDocumentScannerNativeParameter.ShutterSoundEnabled(it)
        }
        val forceMaxSnappingSizeParam = this.forceMaxSnappingSize?.let {
            FinderDocumentScannerNativeParameter.ForceMaxSnappingSize(it)
        }
        val hardwareSnapButtonParam = this.hardwareSnapButton?.let {
            FinderDocumentScannerNativeParameter.HardwareSnapButton(it.toInt())
        }

        return listOf(
            delayAfterFocusCompleteMsParam,
            drawPolygonShadowsParam,
            shutterSoundEnabledParam,
            forceMaxSnappingSizeParam,
            hardwareSnapButtonParam
        )
    }
