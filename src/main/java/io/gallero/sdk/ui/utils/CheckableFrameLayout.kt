/*
 * Frame layout that holds its own checked flag. Setting the flag copies it to each direct
 * Checkable child and adds state_checked to the frame's drawable state, so selectors on the frame
 * and on its children change together.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.core.view.children

/**
 * Clickable frame around a [CheckableImageButton]: its checked state is handed to its checkable
 * children, which show it.
 */
open class CheckableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), Checkable {

    private var checked = false

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        // Only direct children are reached; a Checkable nested deeper keeps its old state.
        children.filterIsInstance<Checkable>().forEach { it.isChecked = checked }
        refreshDrawableState()
    }

    override fun toggle() {
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // The extra slot reserves room for state_checked, which mergeDrawableStates writes into
        // the array only when the frame is checked.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) mergeDrawableStates(state, intArrayOf(android.R.attr.state_checked))
        return state
    }
}
