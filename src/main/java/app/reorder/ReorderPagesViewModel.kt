/*
 * Keeps the page order for a reorder screen. Document pages become ReorderedPage items in a state
 * flow, and movePage rewrites that list. commitOrder then sends the new id order to the camera
 * session on the given background context.
 */
package app.reorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.ReorderPagesScreenConfiguration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ReorderPagesViewModel(
    val config: ReorderPagesScreenConfiguration,
    private val bottomBarBackground: GalleroColor,
    val topBarBackground: GalleroColor,
    private val cameraSession: CameraSession,
    private val backgroundDispatcher: CoroutineContext
) : ViewModel() {
    /**
     * These are the ids at construction time. commitOrder compares them with the current list so
     * that an unchanged order skips the reorder call.
     */
    private val pageIds = cameraSession.document().pageIds()

    val pageState = MutableStateFlow(
        cameraSession.document().pages.map {
            ReorderedPage(
                id = it.uuid,
                imageUrl = it.documentPreviewFileUri,
            )
        }
    )

    private val pageUris
        get() = pageState.value.map { it.id }


    fun movePage(fromIndex: Int, toIndex: Int) {
        if (fromIndex == -1 || toIndex == -1) return
        //move the item from fromIndex to toIndex
        pageState.value = pageState.value.toMutableList().apply {
            val item = get(fromIndex)
            remove(item)
            // For example, moving 0 to 2 in [A,B,C] gives [B,C] after the removal and then
            // [B,C,A].
            add(toIndex, item)
        }.toList()
    }

    fun commitOrder() {
        viewModelScope.launch(context = backgroundDispatcher) {
            // reorder the pages in the document
            if (pageIds != pageUris) {
                cameraSession.reorderPages(pageUris)
            }
            // This is called even when the order is unchanged.
            cameraSession.onReorderFinished()
        }
    }
}
