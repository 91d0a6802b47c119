/*
 * Shows one of two shutter faces from a single inflated layout: an auto face tinted through its
 * outer and inner images, and a manual face tinted through its image and its background. The
 * constructor applies the XML colours, image and starting mode through the same setters a screen
 * can call later. The show methods swap which face is visible.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import io.gallero.sdk.ui.base.R

/**
 * The shutter button of the classic document scanner screens: an auto-snapping face (outer ring and
 * inner dot) and a manual face, one shown at a time; their colours are set by attributes or the setters.
 */
class ShutterButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val autoButton: View
    private val manualButton: View
    private val autoOuter: ImageView
    private val autoInner: ImageView
    private val manualImage: ImageView

    init {
        // attachToRoot makes the inflated views children of this layout, and a missing id fails at
        // once through !!.
        LayoutInflater.from(context).inflate(R.layout.shutter_button, this, true)
        autoButton = findViewById<View>(R.id.takePictureAutoBtn)!!
        manualButton = findViewById<View>(R.id.takePictureManualBtn)!!
        autoOuter = findViewById<ImageView>(R.id.take_picture_auto_outer)!!
        autoInner = findViewById<ImageView>(R.id.take_picture_auto_inner)!!
        manualImage = findViewById<ImageView>(R.id.take_picture_manual)!!
        // This block must run after the fields are set, since the setters it calls use them.
        context.theme.obtainStyledAttributes(attrs, R.styleable.ShutterButton, 0, 0).apply {
            try {
                // Only attributes that are present are applied, so an unset colour keeps the
                // layout's own, and the 0 defaults are never read.
                if (hasValue(R.styleable.ShutterButton_shutterButtonAutoInnerColor))
                    setShutterButtonAutoInnerColor(getColor(R.styleable.ShutterButton_shutterButtonAutoInnerColor, 0))
                if (hasValue(R.styleable.ShutterButton_shutterButtonAutoOuterColor))
                    setShutterButtonAutoOuterColor(getColor(R.styleable.ShutterButton_shutterButtonAutoOuterColor, 0))
                if (hasValue(R.styleable.ShutterButton_shutterButtonManualInnerColor))
                    setShutterButtonManualInnerColor(getColor(R.styleable.ShutterButton_shutterButtonManualInnerColor, 0))
                if (hasValue(R.styleable.ShutterButton_shutterButtonManualOuterColor))
                    setShutterButtonManualOuterColor(getColor(R.styleable.ShutterButton_shutterButtonManualOuterColor, 0))
                if (hasValue(R.styleable.ShutterButton_shutterButtonManualImage))
                    manualImage.setImageResource(getResourceId(R.styleable.ShutterButton_shutterButtonManualImage, 0))
                // Mode 1 switches to the manual face, while a missing or other value leaves the
                // faces as they were inflated.
                if (getInt(R.styleable.ShutterButton_shutterButtonDefaultMode, MODE_AUTO) == MODE_MANUAL) showManualButton()
            } finally {
                recycle()
            }
        }
    }

    fun showAutoButton() {
        autoButton.visibility = VISIBLE
        manualButton.visibility = GONE
    }

    fun showManualButton() {
        autoButton.visibility = GONE
        manualButton.visibility = VISIBLE
    }

    /**
     * setColorFilter(int) tints with SRC_ATOP, which recolours the image but keeps its shape.
     */
    fun setShutterButtonAutoInnerColor(color: Int) = autoInner.setColorFilter(color)
    fun setShutterButtonAutoOuterColor(color: Int) = autoOuter.setColorFilter(color)
    fun setShutterButtonManualInnerColor(color: Int) = manualImage.setColorFilter(color)
    /**
     * mutate keeps the tint off other views that share this drawable, and a view with no
     * background is left unchanged.
     */
    fun setShutterButtonManualOuterColor(color: Int) {
        manualButton.background?.mutate()?.setTint(color)
    }

    private companion object {
        const val MODE_AUTO = 0
        const val MODE_MANUAL = 1
    }
}
