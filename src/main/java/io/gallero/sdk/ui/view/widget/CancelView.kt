/*
 * A FrameLayout holding two alternative cancel controls from an inflated layout: a text button,
 * cancelBtn, and an icon button, cancelIconBtn. setText and setImageDrawableResource each show one
 * control and hide the other, so whichever is called last decides what appears. Click listeners
 * and colors go to both children, so switching between them keeps behaviour consistent.
 */
package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import io.gallero.sdk.ui.base.databinding.GalleroCancelButtonBinding

internal class CancelView : FrameLayout {

    constructor(context: Context) : this(context, null)

    /**
     * Inflating with attachToRoot true adds the layout as this view's child. The one-argument
     * constructor delegates here, so binding is always assigned.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val binding = GalleroCancelButtonBinding.inflate(LayoutInflater.from(context), this, true)
        this.binding = binding
    }

    val binding: GalleroCancelButtonBinding

    var isAllCaps: Boolean
        get() {
            return binding.cancelBtn.isAllCaps()
        }
        set(value) {
            binding.cancelBtn.setAllCaps(value)
        }

    /**
     * Returns true only when both children have listeners, as after any setOnClickListener call.
     */
    override fun hasOnClickListeners(): Boolean {
        return binding.cancelBtn.hasOnClickListeners() && binding.cancelIconBtn.hasOnClickListeners()
    }

    /**
     * Text color goes to the text button and the tint goes to the icon. The Int overload below
     * does the same with a single color.
     */
    fun setColorFilter(iconButtonState: ColorStateList, textButtonColor: Int) {
        binding.cancelBtn.setTextColor(textButtonColor)
        binding.cancelIconBtn.setColorFilter(iconButtonState)
    }

    fun setImageDrawableResource(res: Int) {
        val binding = this.binding
        binding.cancelIconBtn.setImageDrawable(ContextCompat.getDrawable(binding.cancelBtn.getContext(), res))
        val cancelIconBtn: View = this.binding.cancelIconBtn
        // 0 is View.VISIBLE and 8 is View.GONE, so the icon replaces the text button.
        cancelIconBtn.setVisibility(0)
        val cancelBtn: View = this.binding.cancelBtn
        cancelBtn.setVisibility(8)
    }

    override fun setOnClickListener(clickListener: View.OnClickListener?) {
        val binding = this.binding
        // Each child gets a wrapper that forwards to clickListener. With null, the wrappers are
        // still installed and do nothing when tapped.
        binding.cancelBtn.setOnClickListener { v -> clickListener?.onClick(v) }
        this.binding.cancelIconBtn.setOnClickListener { v -> clickListener?.onClick(v) }
    }

    fun setText(text: String) {
        val binding = this.binding
        binding.cancelBtn.setText(text)
        val cancelBtn: View = this.binding.cancelBtn
        val label = text
        // An empty string hides the text button, and since the icon is hidden too, nothing shows.
        val hasText = !label.equals("")
        cancelBtn.setVisibility(if (hasText) View.VISIBLE else View.GONE)
        val cancelIconBtn: View = this.binding.cancelIconBtn
        cancelIconBtn.setVisibility(8)
    }

    fun setColorFilter(iconButtonColor: Int, textButtonColor: Int) {
        binding.cancelBtn.setTextColor(textButtonColor)
        binding.cancelIconBtn.setColorFilter(iconButtonColor)
    }
}
