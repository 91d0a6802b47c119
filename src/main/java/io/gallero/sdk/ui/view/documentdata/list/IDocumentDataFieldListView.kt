/*
 * Contract between a document data list view and its view model, which exposes extracted
 * documents, average confidence, details-open state and the click handlers the view calls.
 */
package io.gallero.sdk.ui.view.documentdata.list

import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import kotlinx.coroutines.flow.StateFlow

interface IDocumentDataFieldListView {

    fun attachViewModel(viewModel: ViewModel)

    interface ViewModel {

        val documents: StateFlow<List<DocumentDataExtractionResult>>
        val averageConfidence: StateFlow<Double>

        fun clearClick()
        fun submitButtonClick()

        val detailsOpened: StateFlow<Boolean>
        fun detailsOpened()
        fun detailsClosed()
    }
}
