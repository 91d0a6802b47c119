/*
 * Applies a parametric filter to a draft page by delegating to the draft page processor and
 * returning the resulting page synchronously.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.page.legacy.Page

class FilterDraftDocumentPageUseCase(private val draftPageProcessor: DraftPageProcessor) {

    fun applyFilter(page: Page, parametricFilter: ParametricFilter): Page =
        draftPageProcessor.applyFilter(page, parametricFilter)


}
