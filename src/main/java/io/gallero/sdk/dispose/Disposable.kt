/*
 * Declares a single release hook for objects that hold resources.
 */
package io.gallero.sdk.dispose

/**
 * An object holding resources that are released by [dispose].
 */
interface Disposable {
    fun dispose()
}
