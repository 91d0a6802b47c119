package io.gallero.sdk.ui.view.documentdata.list

import kotlinx.coroutines.flow.StateFlow

interface IDocumentDataFieldListView {

    fun attachViewModel(viewModel: ViewModel)

    interface ViewModel {

        // Typed as StateFlow<*> so the view can subscribe without depending on the element types.
        val documents: StateFlow<*>
        val averageConfidence: StateFlow<*>

        fun clearClick()
        fun submitButtonClick()

        val detailsOpened: StateFlow<*>
        // Open and close are reported separately, and detailsOpened holds the current state.
        fun detailsOpened()
        fun detailsClosed()
    }
}
