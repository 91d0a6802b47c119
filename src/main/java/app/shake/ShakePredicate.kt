/*
 * Each accelerometer move above the listener's threshold stamps lastMove with the elapsed-realtime
 * clock, and awaitShake polls that stamp until it is old enough or its own deadline passes.
 * lastMove only advances while setEnabled has the listener registered.
 */
package app.shake

import android.content.Context
import android.os.SystemClock
import kotlinx.coroutines.delay
import motion.MoveCatcher
import motion.MoveListener

/**
 * Shake detector of the check screen: while enabled it watches the accelerometer (through
 * [MoveCatcher]), and [awaitShake] waits until the device has held still for a moment, so that
 * the high-resolution capture is not taken while the device moves.
 */
class ShakePredicate(context: Context) {
    private val moveCatcher = MoveCatcher(context.applicationContext)

    @Volatile
    private var enabled = false

    @Volatile
    private var lastMove = 0L

    private val moveListener = object : MoveListener {
        override var moveThreshold = 0.6f

        override fun onSignificantMove() {
            lastMove = SystemClock.elapsedRealtime()
        }
    }

    /** Starts or stops listening to the accelerometer. */
    @Synchronized
    fun setEnabled(enabled: Boolean) {
        // The early return keeps the listener from being registered twice, or unregistered when it
        // never was.
        if (this.enabled == enabled) return
        this.enabled = enabled
        if (enabled) {
            moveCatcher.register(moveListener)
        } else {
            moveCatcher.unregister(moveListener)
        }
    }

    /**
     * True once the device held still for [STILL_MS] (at once when disabled); false when it kept
     * moving for [MAX_WAIT_MS], so the caller drops its frame and tries again with a later one.
     */
    suspend fun awaitShake(@Suppress("UNUSED_PARAMETER") unit: Unit): Boolean {
        val end = SystemClock.elapsedRealtime() + MAX_WAIT_MS
        // The loop polls every 50 ms. A move at 1000 ms and a call at 1100 keep looping until
        // about 1300 and then return true, while moves that go on past 2100 return false. Before
        // any move lastMove is 0, so the check passes at once, and disabling during a wait ends it
        // with true.
        while (enabled && SystemClock.elapsedRealtime() - lastMove < STILL_MS) {
            if (SystemClock.elapsedRealtime() >= end) return false
            delay(POLL_MS)
        }
        return true
    }

    private companion object {
        const val STILL_MS = 300L
        const val MAX_WAIT_MS = 1_000L
        const val POLL_MS = 50L
    }
}
