/*
 * Contract through which a view model sends navigation; the activity collects navEvents to react
 * to it.
 */
package io.gallero.sdk.ui.utils

import kotlinx.coroutines.flow.SharedFlow

/** Navigation of a screen's view model: the events it sends, which its activity collects. */
interface Router {
    val navEvents: SharedFlow<Event>

    suspend fun <T : Event> navigate(event: T)
}
