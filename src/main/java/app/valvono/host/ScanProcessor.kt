/*
 * Only triggerTicker does not suspend; preparing and finishing need a coroutine.
 */
package app.valvono.host

/**
 * The host's side of a screen's flow: preparation, the back/cancel ticker and the end of the flow.
 */
interface ScanProcessor {
    suspend fun prepare()

    fun triggerTicker()

    suspend fun finishScanning()
}
