package io.gallero.sdk.ui.camera.util

import io.gallero.sdk.R
import android.content.Context
import android.util.AttributeSet

class FinderViewAttributeHandlerImpl(context: Context, attrs: AttributeSet?) : FinderViewAttributeHandler {

    private var viewId = -1

    init {
        attrs?.let {
            // Obtains the styled attributes
            val attr = context.obtainStyledAttributes(it, R.styleable.FinderViewAttributes, 0, 0)
            try {
                // Falls back to the default id when the attribute is absent.
                viewId = attr.getResourceId(R.styleable.FinderViewAttributes_finder_view_id, R.id.finder_overlay)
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
    override val finderViewId: Int
        get() = if (viewId != -1) viewId else R.id.finder_overlay
}
