/*
 * Follows a drag of one lazy grid item so the item can be dropped at another position. onDragStart
 * records the press point and the item under it, onFling adds each movement delta, and onDragEnd
 * or stopFling clears everything. dragOffset plus panOffset gives the pointer's position in the
 * grid. onFling uses that position to pick the drop target and, near the top or bottom edge, to
 * auto-scroll the grid.
 */
package ui.zoom

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import androidx.compose.animation.core.LinearEasing
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ZoomPanState(
    val gridState: LazyGridState,
    private val scope: CoroutineScope,
    private val onPageOrderChanged: (from: Int, to: Int) -> Unit
) {
    val contentSize = mutableStateOf(IntSize(0, 0))
    /**
     * Press point where the drag began; panOffset holds the motion since then, so their sum is the
     * current pointer position.
     */
    private val dragOffset = mutableStateOf(Offset(0f, 0f))
    val panOffset = mutableStateOf(Offset(0f, 0f))
    val offsetXAnimatable: Animatable<Float, AnimationVector1D> = Animatable(0f)
    val offsetYAnimatable: Animatable<Float, AnimationVector1D> = Animatable(0f)
    val selectedItem = mutableStateOf<LazyGridItemInfo?>(null)
    val targetItem = mutableStateOf<LazyGridItemInfo?>(null)
    var flingJob by mutableStateOf<Job?>(null)

    fun computeOverscroll(): Float {
        selectedItem.value?.let { selectedItem ->
            val maxDistance = max((selectedItem.size.height / 2f), 300f)
            val selectedOffsetY = panOffset.value + dragOffset.value

            // The edge band is half the item height but at least 300 px. A pointer inside the band
            // yields half its depth into the band, capped at half the band, and the value is
            // negative at the top. Example: height 400 gives a band of 300, and y 100 returns
            // -min(200, 300)/2 = -100; with content height 2000, y 1900 returns 100.
            if (selectedOffsetY.y < maxDistance) {
                return -min(maxDistance - selectedOffsetY.y, maxDistance) / 2
            } else if (selectedOffsetY.y > (contentSize.value.height - maxDistance)) {
                return min(
                    selectedOffsetY.y - (contentSize.value.height - maxDistance),
                    maxDistance
                ) / 2
            }
        }

        return 0f
    }

    fun findItemAt(gridState: LazyGridState, offset: Offset): LazyGridItemInfo? {
        for (item in gridState.layoutInfo.visibleItemsInfo) {
            val left = item.offset.x
            val right = item.offset.x + item.size.width
            val top = item.offset.y
            val bottom = item.offset.y + item.size.height

            // Edges are inclusive and the pointer is truncated to whole pixels, so a point on a
            // shared border matches whichever item comes first in visibleItemsInfo.
            if (left <= offset.x.toInt() && right >= offset.x.toInt()
                && top <= offset.y.toInt() && bottom >= offset.y.toInt()
            ) {
                return item
            }
        }

        return null
    }

    fun onFling(delta: Offset) {
        panOffset.value += delta
        scope.launch {
            offsetXAnimatable.animateTo(panOffset.value.x + delta.x)
        }
        scope.launch {
            offsetYAnimatable.animateTo(panOffset.value.y + delta.y)
        }
        // Update target item while dragging
        findItemAt(gridState, panOffset.value + dragOffset.value)?.let { target ->
            targetItem.value = target
        }

        // Handle auto scrolling
        if (flingJob?.isActive == true) return

        // While a scroll is still running no new one starts; each scroll lasts 100 ms, so the grid
        // moves in steps as onFling keeps being called.
        val overscroll = computeOverscroll().takeUnless { it == 0f }

        if (overscroll != null) {
            flingJob = scope.launch {
                gridState.animateScrollBy(
                    overscroll, animationSpec = tween(100, easing = LinearEasing)
                )
            }
        } else {
            flingJob?.cancel()
        }
    }

    fun stopFling() {
        flingJob?.cancel()
        flingJob = null
        resetPan()
    }

    fun onDragEnd() {
        // A missing item counts as index -1, so a drop with no target reports -1 as the
        // destination, and a gesture with neither item reports nothing.
        val initialItemIndex = selectedItem.value?.index ?: -1
        val targetItemIndex = targetItem.value?.index ?: -1
        flingJob?.cancel()
        flingJob = null
        resetPan()
        if (initialItemIndex != targetItemIndex) {
            onPageOrderChanged(initialItemIndex, targetItemIndex)
        }
    }

    fun onDragStart(offset: Offset) {
        dragOffset.value = offset
        // If nothing lies under the press point, the earlier selection is kept and the pan is not
        // reset.
        findItemAt(gridState, offset)?.also {
            selectedItem.value = it
        }

        if (selectedItem.value != null) {
            panOffset.value = Offset(0f, 0f)
            scope.launch { offsetXAnimatable.animateTo(0f) }
            scope.launch { offsetYAnimatable.animateTo(0f) }
        }
    }

    fun resetPan() {
        panOffset.value = Offset(0f, 0f)
        selectedItem.value = null
        targetItem.value = null
        scope.launch {
            offsetXAnimatable.snapTo(0f)
            offsetYAnimatable.snapTo(0f)
        }
    }
}
