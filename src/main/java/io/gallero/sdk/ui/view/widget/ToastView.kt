/*
 * An overlay that shows one text message and hides itself after a fixed delay. The constructor
 * inflates the layout, then takes the background tint and text color from XML attributes, falling
 * back to resource colors. The view starts hidden. showToast sets the text, makes the view visible
 * and posts hideViewRunnable through the view's message queue. Detaching removes any pending hide.
 */
package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import io.gallero.sdk.ui.base.R

internal class ToastView : FrameLayout {

    /**
     * A single runnable instance, so removeCallbacks can match and cancel the exact pending hide.
     */
    private var hideViewRunnable = Runnable { visibility = GONE }
    private val textView: TextView

    companion object {
        /**
         * Delays in milliseconds for postDelayed: 4 s for SHORT and 7 s for LONG.
         */
        const val DURATION_SHORT = 4000L
        const val DURATION_LONG = 7000L
    }

    enum class Duration {
        SHORT, LONG
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.gallero_sdk_view_toast, this)

        textView = findViewById<TextView>(R.id.gallero_sdk_view_toast_text)!!
        textView.setBackgroundResource(R.drawable.camera_hint_bg)

        val array = context.obtainStyledAttributes(attrs, R.styleable.ToastView)
        try {
            val color = array.getColor(
                R.styleable.ToastView_toast_text_background,
                ContextCompat.getColor(context, R.color.gallero_sdk_toast_view_color)
            )
            val textColor = array.getColor(
                R.styleable.ToastView_toast_text_color,
                ContextCompat.getColor(context, R.color.gallero_sdk_textColorPrimary)
            )

            textView.backgroundTintList = ColorStateList.valueOf(color)
            textView.setTextColor(textColor)
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading a color throws.
            array.recycle()
        }
        visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hideViewRunnable)
    }

    fun setTextColor(color: Int) {
        textView.setTextColor(color)
    }

    fun setToastBackgroundColor(color: Int) {
        textView.backgroundTintList = ColorStateList.valueOf(color)
    }

    fun showToast(text: String, duration: Duration) {
        textView.text = text

        visibility = VISIBLE

        // Cancels the earlier hide so the timeout restarts. For example, a SHORT toast shown 3 s
        // into another one stays 4000 ms from now instead of vanishing after 1 s.
        removeCallbacks(hideViewRunnable)
        val timeout = when (duration) {
            Duration.SHORT -> DURATION_SHORT
            Duration.LONG -> DURATION_LONG
        }
        postDelayed(hideViewRunnable, timeout)
    }
}
