package io.gallero.sdk.flutter.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.runtime.R

/**
 * Hosts the view full-size and answers the lifecycle tag lookup with customLifecycle, so lookups
 * through this wrapper see that lifecycle instead of any other.
 */
class LifecycleOwnerWrapper<T : View>(
    context: Context,
    val view: T,
    private val customLifecycle: LifecycleOwner,
) : FrameLayout(context) {

    init {
        addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Only the view-tree lifecycle owner key is intercepted; every other key falls through to the
     * normal View tag storage.
     */
    override fun getTag(key: Int): Any? {
        return if (key == R.id.view_tree_lifecycle_owner) {
            customLifecycle
        } else {
            super.getTag(key)
        }
    }
}
