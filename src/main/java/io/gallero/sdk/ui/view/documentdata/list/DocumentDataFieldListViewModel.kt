/*
 * Mirrors the extraction session's result stream into state flows for a document list screen and
 * forwards user actions back to the session. Results go from the session stream through
 * processRecognitionResult into documents and averageConfidence. Opening or closing details pauses
 * or resumes extraction and sets detailsOpened. Navigation goes through a RouterImpl delegate, and
 * submitting emits the session's documents as a finished event.
 */
package io.gallero.sdk.ui.view.documentdata.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractionSession
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractionState
import io.gallero.sdk.ui.view.documentdata.DocumentDataNavigationEvent
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DocumentDataFieldListViewModel(
    private val scanningSession: DocumentDataExtractionSession,
) : ViewModel(),
    IDocumentDataFieldListView.ViewModel,
    Router {

    /**
     * navEvents and navigate both forward to this delegate, so subscribers see the events it
     * emits.
     */
    private val routerDelegate = RouterImpl()

    override val documents: MutableStateFlow<List<DocumentDataExtractionResult>> = MutableStateFlow(listOf())

    override val averageConfidence: MutableStateFlow<Double> = MutableStateFlow(0.0)

    override val detailsOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Collection starts at construction and is cancelled with viewModelScope; an exception in the
     * stream is logged and ends the collection.
     */
    init {
        scanningSession.observeDocumentDataExtractionResults()
            .onEach {
                processRecognitionResult(it)
            }
            .catch { LoggerProvider.logger.logException(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Each state replaces both values; the list is built from the state's map values, so it
     * follows that map's iteration order.
     */
    private fun processRecognitionResult(newItem: DocumentDataExtractionState) {
        averageConfidence.value = newItem.averageConfidence
        documents.value = newItem.documents.values.toList()
    }

    override fun clearClick() {
        scanningSession.clear()
    }

    override fun detailsClosed() {
        scanningSession.pushExtractionPausedState(false)
        detailsOpened.value = false
    }

    /**
     * The session is paused before the flag turns true; detailsClosed undoes both.
     */
    override fun detailsOpened() {
        scanningSession.pushExtractionPausedState(true)
        detailsOpened.value = true
    }

    override val navEvents: SharedFlow<Event>
        get() = routerDelegate.navEvents

    override suspend fun <T : Event> navigate(event: T) {
        routerDelegate.navigate(event)
    }

    /**
     * A coroutine is needed because navigate suspends; the event carries whatever getAllDocuments
     * returns when it runs.
     */
    override fun submitButtonClick() {
        viewModelScope.launch {
            navigate(
                DocumentDataNavigationEvent.DocumentDataExtractionFinished(
                    scanningSession.getAllDocuments()
                )
            )
        }
    }
}
