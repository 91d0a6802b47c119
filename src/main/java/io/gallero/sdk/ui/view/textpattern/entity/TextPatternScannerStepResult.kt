package io.gallero.sdk.ui.view.textpattern.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The result from scanning a single Text Pattern (Arbitrary Text) step.
 * This is a closed model to be exposed outside.
 */
@Parcelize
data class TextPatternScannerStepResult(
    /**
     * Corresponding to [TextPatternScannerStep.stepTag]
     */
    val tag: String,
    /**
     * The text scanned, after cleanup with
     * [TextPatternScannerStep.CleanScanningResultCallback] (if any)
     */
    val text: String,
    /**
     * Confidence of the scanned text.
     */
    val confidence: Double
) : Parcelable
