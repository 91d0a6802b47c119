/*
 * Init must run in a composable scope because it is @Composable, while updateState is an ordinary
 * call usable from any code.
 */
package app.intro

import androidx.compose.runtime.Composable

/**
 * A part of the document camera's polygon overlay that follows the auto-snap (AutoSnapOverlay): the overlay composes
 * its [Init] and calls [updateState] to take up the style it draws in.
 */
interface CompletionCallback {
    @Composable
    fun Init()

    fun updateState()
}
