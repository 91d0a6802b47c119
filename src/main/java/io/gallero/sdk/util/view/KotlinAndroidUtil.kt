package io.gallero.sdk.util.view

import android.content.Context
import android.content.ContextWrapper

import androidx.lifecycle.LifecycleOwner

/**
 * Utility function to extract the lifecycle owner from the passed context, unwrapping it in case
 * the given one is a [ContextWrapper].
 *
 * @return LifecycleOwner or null
 */
fun Context.unwrapLifecycleOwner(): LifecycleOwner? {
    // Recurses through nested wrappers until a LifecycleOwner or a non-wrapper context is reached.
    return when (this) {
        is LifecycleOwner -> this
        is ContextWrapper -> baseContext.unwrapLifecycleOwner()
        else -> null
    }
}
