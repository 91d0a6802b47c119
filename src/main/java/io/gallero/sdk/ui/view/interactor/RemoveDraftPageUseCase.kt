/*
 * Hands draft pages to the cleaner's draft cleanup and wraps that call with singleFlow, returning
 * a Flow of Unit.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.util.singleFlow
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.coroutines.flow.Flow

/**
 * Removes a draft page of process.
 */
class RemoveDraftPageUseCase internal constructor(internal val cleaner: Cleaner) {

    /**
     * One page goes through the same list-based cleanup by being wrapped in a one-element list.
     */
    fun removeDraftPage(page: Page): Flow<Unit> = singleFlow { cleaner.cleanUpDraftPagesData(listOf(page)) }
    fun removeDraftPages(pages: List<Page>): Flow<Unit> = singleFlow { cleaner.cleanUpDraftPagesData(pages) }
}
