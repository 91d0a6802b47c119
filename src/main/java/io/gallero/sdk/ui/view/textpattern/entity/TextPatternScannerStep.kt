package io.gallero.sdk.ui.view.textpattern.entity

import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui.configuration.json.toJsonV1
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.textpattern.configuration.json.JsonTextDataScannerStep

/**
 * The Text Pattern (Arbitrary Text) scanning step.
 * This is a closed model to be exposed outside.
 */
data class TextPatternScannerStep(
    val stepTag: String,
    val title: String,
    val guidanceText: String,
    val pattern: String? = null,
    val shouldMatchSubstring: Boolean = false,
    val validationCallback: TextPatternScanningValidationCallback? = null,
    val cleanRecognitionResultCallback: CleanScanningResultCallback? = null,
    val preferredZoom: Float = 1.4f,
    val aspectRatio: AspectRatio = AspectRatio(4.0, 1.0),
    val unzoomedFinderHeight: Float = DEFAULT_FINDER_HEIGHT,
    val allowedSymbols: Set<Char> = emptySet(),
    val significantShakeDelay: Long = SIGNIFICANT_DELAY_DEFAULT
) {
    /**
     * The callback to implement to be able to provide additional validation of the scanning result.
     */
    interface TextPatternScanningValidationCallback {
        /**
         * Validate the scanning result before returning it from the scanning feature.
         */
        fun validate(text: String): Boolean
    }

    /**
     * The callback to implement to be able to provide additional cleanup/normalization of the scanning result.
     */
    interface CleanScanningResultCallback {
        /**
         * Modify the scanning result before returning it from the scanning feature.
         */
        fun process(rawText: String): String
    }

    companion object {

        /**
         * Default for steps built in code; fromJson does not use it and substitutes -1.0f when the
         * height is absent.
         */
        const val DEFAULT_FINDER_HEIGHT = 40f

        /**
         * Zero by default, the same value fromJson uses when the JSON has no
         * significantShakeDelay.
         */
        const val SIGNIFICANT_DELAY_DEFAULT = 0L

        /**
         * Both stepTag and title are fixed to "stepFromJson", so results from JSON steps all carry
         * that tag. A missing unzoomedFinderHeight becomes -1.0f, not DEFAULT_FINDER_HEIGHT, and a
         * missing shouldMatchSubstring or significantShakeDelay falls back to false or 0.
         */
        fun fromJson(jsonConfig: JsonTextDataScannerStep) =
            TextPatternScannerStep(
                stepTag = "stepFromJson",
                title = "stepFromJson",
                guidanceText = jsonConfig.guidanceText,
                pattern = jsonConfig.pattern,
                shouldMatchSubstring = jsonConfig.shouldMatchSubstring ?: false,
                preferredZoom = jsonConfig.preferredZoom.toFloat(),
                aspectRatio = jsonConfig.aspectRatio.toSdk(),
                unzoomedFinderHeight = jsonConfig.unzoomedFinderHeight?.toFloat() ?: -1.0f,
                allowedSymbols = jsonConfig.allowedSymbols?.toCharArray()?.toSet() ?: emptySet(),
                significantShakeDelay = jsonConfig.significantShakeDelay ?: 0L
            )

        /**
         * The inverse of fromJson, minus stepTag, title and the two callbacks, which are dropped.
         * Symbols are joined in set iteration order, so {'A','1'} gives "A1".
         */
        fun TextPatternScannerStep.toJson() = JsonTextDataScannerStep(
            guidanceText = this.guidanceText,
            pattern = this.pattern,
            shouldMatchSubstring = this.shouldMatchSubstring,
            preferredZoom = this.preferredZoom.toDouble(),
            aspectRatio = this.aspectRatio.toJsonV1(),
            unzoomedFinderHeight = this.unzoomedFinderHeight.toDouble(),
            allowedSymbols = this.allowedSymbols.toCharArray().concatToString(),
            significantShakeDelay = significantShakeDelay
        )
    }
}
