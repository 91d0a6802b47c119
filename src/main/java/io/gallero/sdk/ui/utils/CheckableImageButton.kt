/*
 * Image button with a checked flag. A change refreshes the drawable state, and
 * onCreateDrawableState adds state_checked, which TintableImageButton turns into a new tint
 * colour.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable

/**
 * [TintableImageButton] with a checked state, so that its tint shows whether a toggle (the flash) is on.
 */
open class CheckableImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TintableImageButton(context, attrs), Checkable {

    private var checked = false

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        // An unchanged value returns early, so a parent pushing the same state again causes no
        // redraw.
        if (this.checked == checked) return
        this.checked = checked
        refreshDrawableState()
    }

    override fun toggle() {
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) mergeDrawableStates(state, CHECKED_STATE)
        return state
    }

    companion object {
        /**
         * One shared array serves every merge, since it never changes.
         */
        private val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
    }
}
