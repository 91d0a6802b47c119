/*
 * Turns a stream of document extraction results into one observable state of weighted average
 * confidence, progress step and stored documents. The first result of a known pack fixes which
 * pack the session follows. Each accepted result is stored by its type, and updateState then
 * republishes the whole state. The readiness and pause flags are only stored and exposed. clear
 * resets everything so that another pack can start.
 */
package io.gallero.sdk.ui.view.documentdata

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.genericdocument.GenericDocumentType

class DocumentDataExtractionSession(private val documentDataExtractor: DocumentDataExtractor) {

    /**
     * A weighted average counts as high only when it is strictly above HIGH_CONFIDENCE_VALUE, so
     * exactly 0.9 is not high.
     */
    companion object {
        const val ZERO_CONFIDENCE_VALUE = 0.0
        const val MODERATE_CONFIDENCE_VALUE = 0.5
        const val HIGH_CONFIDENCE_VALUE = 0.9
    }

    /**
     * NOT_READY appears only here, because calculateStep yields INITIAL when no pack is set.
     */
    private val stateSubject: MutableStateFlow<DocumentDataExtractionState> =
        MutableStateFlow(
            DocumentDataExtractionState(
                averageConfidence = ZERO_CONFIDENCE_VALUE,
                step = DocumentDataExtractionStep.NOT_READY,
                documents = emptyMap()
            )
        )
    private val extractionReady: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val extractionPaused: MutableStateFlow<Boolean> = MutableStateFlow(false)


    /**
     * Set by the first result of a known pack; results of other packs are ignored until clear.
     */
    private var currentPack: DocumentDataExtractionPack? = null
    /**
     * Holds one result per type, and a newer result replaces the older one; every stored result
     * has a non-null document, which averageConfidence relies on.
     */
    private val documentsState: MutableMap<GenericDocumentType, DocumentDataExtractionResult> = mutableMapOf()

    private fun allSidesExtracted(inPack: DocumentDataExtractionPack): Boolean =
        documentsState.keys.containsAll(inPack.allTypes.map { it.type })

    // Confidence of all extracted documents, weighted by each document's confidence weight
    private fun averageConfidence(): Double {
        if (documentsState.isEmpty())
            return ZERO_CONFIDENCE_VALUE
        val weightedConfidenceSum: Double =
            documentsState.entries.map { (it.value.document!!.confidence * it.value.document!!.confidenceWeight) }
                .sum()
        val weightSum: Double = documentsState.entries.map { (it.value.document!!.confidenceWeight) }.sum()
        // Example: confidences 0.8 and 1.0 with weights 1 and 3 give (0.8 + 3.0) / 4 = 0.95, which
        // is above the threshold; all-zero weights give 1.0.
        return if (weightSum == 0.0) 1.0 else weightedConfidenceSum / weightSum
    }

    private fun isHighAverageConfidence(): Boolean =
        averageConfidence() > HIGH_CONFIDENCE_VALUE

    /**
     * When every side is stored but the average is low, the step falls back to EXTRACTING_FRONT
     * rather than ALL_DONE.
     */
    private fun calculateStep(): DocumentDataExtractionStep {
        val pack: DocumentDataExtractionPack = currentPack ?: return DocumentDataExtractionStep.INITIAL
        return if (allSidesExtracted(pack)) {
            if (isHighAverageConfidence()) DocumentDataExtractionStep.ALL_DONE
            else DocumentDataExtractionStep.EXTRACTING_FRONT
        } else {
            when (pack) {
                is DocumentDataExtractionPack.TwoSidedPack -> processTwoSided(pack)
                is DocumentDataExtractionPack.OneSidedPack -> DocumentDataExtractionStep.EXTRACTING_FRONT
            }
        }
    }

    /**
     * Front is checked before back, so a stored front result decides the step.
     */
    private fun processTwoSided(pack: DocumentDataExtractionPack.TwoSidedPack): DocumentDataExtractionStep {
        return if (documentsState.containsKey(pack.frontType.type)) {
            if (isHighAverageConfidence()) {
                DocumentDataExtractionStep.FRONT_DONE
            } else {
                DocumentDataExtractionStep.EXTRACTING_FRONT
            }
        } else if (documentsState.containsKey(pack.backType.type)) {
            if (isHighAverageConfidence()) {
                DocumentDataExtractionStep.BACK_DONE
            } else {
                DocumentDataExtractionStep.EXTRACTING_BACK
            }
        } else {
            DocumentDataExtractionStep.INITIAL
        }
    }

    private fun updateState() {
        // toMap copies the map so an emitted state stays fixed as more results arrive; the state
        // flow does not re-emit a state equal to the current one.
        stateSubject.value = DocumentDataExtractionState(
            averageConfidence = averageConfidence(),
            step = calculateStep(),
            documents = documentsState.toMap()
        )
    }

    /**
     * A null document only recomputes the state; a document whose type is in no known pack is
     * dropped without any update.
     */
    fun pushNewDocumentDataExtractionResult(result: DocumentDataExtractionResult) {
        result.document?.let { extractedDocument ->
            val type = extractedDocument.type
            val pack = DocumentDataExtractionPacks.entries.find { it.contains(type) } ?: return

            // Results belonging to a pack other than the current one are ignored
            if (currentPack == null || pack == currentPack) {
                currentPack = pack
                documentsState[type] = result
                updateState()
            }
        } ?: run {
            updateState()
        }
    }

    fun pushExtractionReadyState(ready: Boolean) {
        extractionReady.value = ready
    }

    fun observeExtractionReadyState(): StateFlow<Boolean> = extractionReady

    fun pushExtractionPausedState(opened: Boolean) {
        extractionPaused.value = opened
    }

    fun observeExtractionPausedState(): StateFlow<Boolean> = extractionPaused

    fun observeDocumentDataExtractionResults(): SharedFlow<DocumentDataExtractionState> = stateSubject

    fun getAllDocuments(): List<DocumentDataExtractionResult> {
        return documentsState.values.toList()
    }

    fun clear() {
        documentDataExtractor.clearResult()
        documentsState.clear()
        currentPack = null
        updateState()
    }

}
