/*
 * Keeps a process-wide set of enabled features in a concurrent key set, so enable can be called
 * from any thread. Duplicates are ignored and nothing removes a feature, so once isActive returns
 * true it stays true.
 */
package app.di2

import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK features that the graph has switched on by creating their factories.
 */
enum class GalleroFeature {
    COMMON_OCR,
    TEXT_PATTERN,
    CREDIT_CARD,
    MRZ,
    CHECK,
    DOCUMENT_DATA,
    DQA,
    DOCUMENT_SCANNER,
    PDFIUM_PAGES,
}

/**
 * Process-wide record of the enabled [GalleroFeature]s; it is active once any was enabled.
 */
object FeatureRegistry {
    private val enabledFeatures: MutableSet<GalleroFeature> = ConcurrentHashMap.newKeySet()

    fun enable(feature: GalleroFeature) {
        enabledFeatures.add(feature)
    }

    fun isActive(): Boolean = enabledFeatures.isNotEmpty()
}
