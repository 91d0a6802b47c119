package io.gallero.sdk.ui.camera.util

import res.FinderDefaults
import res.StyleableAttrs

import android.content.Context
import android.util.AttributeSet

class FinderViewAttributeHandlerImpl(context: Context, attrs: AttributeSet?) : FinderViewAttributeHandler {

    private var finderViewId = -1

    init {
        attrs?.let {
            // Obtains the styled attributes
            val attr = context.obtainStyledAttributes(it, StyleableAttrs.finderViewAttributes, 0, 0)
            try {
                // Falls back to the default id when the attribute is absent.
                finderViewId = attr.getResourceId(StyleableAttrs.FINDER_VIEW_ID_INDEX, FinderDefaults.defaultId)
            } finally {
                // Recycle for reuse
                attr.recycle()
            }
        }
    }

    /**
     * Gets the id of the CameraFinder View defined in XML layouts.
     *
     * @return the id defined in the XML layout, or the default finder view id.
     */
    override fun getFinderViewId(): Int =
        if (finderViewId != -1) finderViewId else FinderDefaults.defaultId
}
