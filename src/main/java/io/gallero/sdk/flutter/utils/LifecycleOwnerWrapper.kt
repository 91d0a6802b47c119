package io.gallero.sdk.flutter.utils

import tags.ScannerComponent
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.r_2

/**
 * Hosts the view full-size and answers the lifecycle tag lookup with customLifecycle, so lookups
 * through this wrapper see that lifecycle instead of any other.
 */
class LifecycleOwnerWrapper<T : View>(
    context: Context,
    val view: T,
    private val customLifecycle: r_2,
) : FrameLayout(context) {

    init {
        addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Only ScannerComponent.lifecycleTagKey is intercepted; every other key falls through to the
     * normal View tag storage.
     */
    override fun getTag(key: Int): Any {
        return if (key == ScannerComponent.lifecycleTagKey) {
            customLifecycle
        } else {
            super.getTag(key)
        }
    }
}
