/*
 * Finalizes each draft page in list order through the storage processor, then emits Unit once to
 * signal completion.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class FinalizePagesUseCase(private val draftPageStorageProcessor: DraftPageStorageProcessor) {

    fun finalizePages(pages: List<Page>): Flow<Unit> = flow {
        pages.forEach {
            draftPageStorageProcessor.finalizeDraftPage(it)
        }
        // This line is reached only if no finalization throws; an empty list emits Unit at once.
        emit(Unit)
    }.take(1)

}
