/*
 * Image button that keeps a ColorStateList and, each time its drawable state changes, picks the
 * matching colour and sets it as a plain colour filter.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * Image button whose icon colour follows its drawable state (pressed, checked, disabled) through a
 * [ColorStateList] given with [setColorFilter].
 */
open class TintableImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.imageButtonStyle,
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    private var tint: ColorStateList? = null

    /**
     * Takes a whole list instead of one colour and applies the colour for the current state at
     * once.
     */
    fun setColorFilter(tint: ColorStateList) {
        this.tint = tint
        applyTint()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        applyTint()
    }

    private fun applyTint() {
        // Until a list is set, state changes leave the colour filter alone.
        val colors = tint ?: return
        setColorFilter(colors.getColorForState(drawableState, colors.defaultColor))
    }
}
