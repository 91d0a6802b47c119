package io.gallero.sdk.documentqualityanalyzer

import io.gallero.common.Result
import io.gallero.common.onFailure
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

/**
 * This class performs a quality analysis of the document image to make sure that it is good enough for further processing.
 *
 * Example code:
 * <pre><code class="language-kotlin">
 * val analyzer = GalleroSDK().createDocumentQualityAnalyzer(DocumentQualityAnalyzerConfiguration().apply {
 *      dynamicConfiguration = DynamicQualityThresholdConfiguration().let { c ->
 *          c.textConfiguration = DocumentTextConfiguration().apply {
 *              thresholdConfiguration = ThresholdConfiguration().apply {
 *                  minSymbolQualityAtLongSide = DocumentQualityThresholdConfiguration().let { c ->
 *                      c.min = 1200.0
 *                      c.max = 1700.0
 * //                     AND / OR:
 *                      c.minMaxRef = 762.0
 *                      c.minRef = 0.28
 *                  }
 *                  minSymbolRatioAtLongSide = DocumentQualityThresholdConfiguration().let { c ->
 *                      c.min = 1200.0
 *                      c.max = 1700.0
 * //                     AND / OR:
 *                      c.minMaxRef = 63.0
 *                      c.minRef = 0.707
 *                  }
 *              }
 *          }
 *     }.asObject()
 * })
 *
 * val result = analyzer.run(imageRef).unwrap()
 * val quality = result.quality
 * val qualityState = result.getQualityState()
 * </code></pre>
 */

class GalleroSdkDocumentQualityAnalyzer private constructor(
        configuration: DocumentQualityAnalyzerConfiguration
) : SelfDisposable(), DocumentQualityAnalyzer {

    /**
     * A private copy is kept so that a caller mutating the configuration they passed in cannot
     * change this analyzer's state.
     */
    private var configuration: DocumentQualityAnalyzerConfiguration = configuration.clone()

    /**
     * A copy is returned so that edits to it do not alter the stored configuration without going
     * through setConfiguration.
     */
    override fun copyCurrentConfiguration(): DocumentQualityAnalyzerConfiguration {
        return configuration.clone()
    }

    override fun init(): Result<Unit> = initNative(configuration)

    /**
     * Synchronized with setConfiguration so that a run never overlaps native reinitialisation.
     * runDisposing wraps the native call.
     */
    @Synchronized
    override fun run(image: ImageRef): Result<DocumentQualityAnalyzerResult> =
            runDisposing { runNative(image) }

    @Synchronized
    override fun setConfiguration(configuration: DocumentQualityAnalyzerConfiguration): Result<Unit> {
        // The native side is reinitialised before the stored copy is replaced. On failure the
        // previous configuration stays in place, and the method returns without restarting the
        // timer.
        initNative(configuration).onFailure { return it as Result.Failure }
        this.configuration = configuration.clone()

        // Reconfiguring counts as activity, so the self-dispose timer is restarted.
        this.startDisposingTimer()
        return Result.Success.UNIT
    }

    private external fun initNative(configuration: DocumentQualityAnalyzerConfiguration): Result<Unit>

    private external fun runNative(image: ImageRef): Result<DocumentQualityAnalyzerResult>

    override external fun disposeNative()


    companion object {

        /**
         * Create [GalleroSdkDocumentQualityAnalyzer] if couldn't create Analyzer - returns failure result with error.
         */
        @JvmStatic
        fun create(configuration: DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration()):
                Result<GalleroSdkDocumentQualityAnalyzer> {

            val sdk = GalleroSdkDocumentQualityAnalyzer(configuration)

            // If native init fails, the instance is dropped before its disposing timer is ever
            // started.
            sdk.init().onFailure { return it as Result.Failure }

            // The timer starts only after a successful init, so disposal never applies to an
            // uninitialised native state.
            sdk.startDisposingTimer()
            return Result.Success(sdk)
        }
    }
}
