/*
 * Shared helpers for the review screen tests: they walk the activity's view tree to its Compose
 * roots, flatten their semantics trees and act through semantics actions, idling the main looper
 * after each action. Only the activity's own decor view is searched, not popup windows.
 */
package app.review

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

// The document scanner steps' screen tests: tapping a screen's node, letting the steps' 300 ms action windows pass.

private fun nodes(view: View): List<SemanticsNode> = when (view) {
    is RootForTest -> all(view.semanticsOwner.rootSemanticsNode)
    is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Preorder: the node first, then all its descendants depth first.
 */
private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

/** Actions closer than 300 ms to the last one are dropped: each is given its own window. */
internal fun idle() = ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)

/** Taps the clickable node the screen describes so (no theme is provided in the tests: descriptions stay localization keys). */
internal fun ComponentActivity.tap(description: String) {
    // The first clickable node whose content description or click label matches; first throws if
    // none matches.
    nodes(window.decorView).first {
        val onClick = it.config.getOrNull(SemanticsActions.OnClick)
        // A round button carries its description as its click label.
        onClick != null && (it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(description) ||
            onClick.label == description)
    }.config[SemanticsActions.OnClick].action!!.invoke()
    // Gives the tap's effects an action window of their own.
    idle()
}

/** Scrolls the screen's pager to [index] as an accessibility service would (the lazy layout's scroll-to-index). */
internal fun ComponentActivity.scrollPagerTo(index: Int) {
    // The first node offering ScrollToIndex, the pager's lazy layout.
    nodes(window.decorView).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        .config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
    // Two idles, as in showScreen: one for the scroll, one for the page report that follows it.
    idle()
    idle()
}

/** Whether a node of the screen says [text]. */
internal fun ComponentActivity.shows(text: String) =
    nodes(window.decorView).any { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == text } }
