/*
 * Hands pages to the cleaner's page-data cleanup and wraps that call with singleFlow, returning a
 * Flow of Unit.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.util.singleFlow
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.coroutines.flow.Flow

/**
 * Removes a page of process.
 */
internal class RemovePageUseCase(internal val cleaner: Cleaner) {

    /**
     * One page goes through the list-based cleanup as a one-element list.
     */
    fun removePage(page: Page): Flow<Unit> = singleFlow { cleaner.cleanUpPagesData(listOf(page)) }
    fun removePages(pages: List<Page>): Flow<Unit> = singleFlow { cleaner.cleanUpPagesData(pages) }
}
