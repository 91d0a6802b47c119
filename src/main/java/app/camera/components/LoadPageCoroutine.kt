/*
 * Packages one page display request as a suspend function of a scope, for use as a coroutine body.
 */
package app.camera.components

import io.gallero.sdk.docprocessing.Page
import kotlinx.coroutines.CoroutineScope

/**
 * Calls `controller.displayImageOf(page)` and returns its result.
 */
internal class LoadPageCoroutine(
    private val controller: DocumentCameraViewModel,
    private val page: Page,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The page is fixed at construction, so each instance displays exactly one page.
     */
    override suspend operator fun invoke(scope: CoroutineScope) =
        controller.displayImageOf(page = page)
}
