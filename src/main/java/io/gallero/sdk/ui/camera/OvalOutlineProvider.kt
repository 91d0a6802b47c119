/*
 * Gives a view an oval outline spanning the width and height fixed at construction, whatever the
 * view's own size.
 */
package io.gallero.sdk.ui.camera

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

internal class OvalOutlineProvider(private var width: Int, private var height: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setOval(0, 0, width, height)
    }
}
