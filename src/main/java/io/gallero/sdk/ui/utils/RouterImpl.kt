/*
 * Router backed by a shared flow with no replay and no buffer, so an event emitted while no
 * activity collects is dropped rather than kept for later.
 */
package io.gallero.sdk.ui.utils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Router over a shared flow: [navigate] waits until every collecting activity got the event. */
class RouterImpl : Router {
    private val events = MutableSharedFlow<Event>()

    override val navEvents: SharedFlow<Event> = events.asSharedFlow()

    override suspend fun <T : Event> navigate(event: T) = events.emit(event)
}
