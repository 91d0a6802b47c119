/*
 * Defines an overlay contract with two composable hooks that draw nothing by default. Content
 * always runs Init before composePreviewOverlay, so an implementation can override either hook or
 * both.
 */
package app.intro

import androidx.compose.runtime.Composable

/**
 * An animation laid over the camera after a snap (a check mark, the page flying to the preview, …); the camera
 * box composes its [Content].
 */
interface LayoutAnimation {
    @Composable
    fun Init() = Unit

    @Composable
    fun composePreviewOverlay() = Unit

    /** Its init hook, then its preview overlay. */
    @Composable
    fun Content() {
        Init()
        composePreviewOverlay()
    }
}
