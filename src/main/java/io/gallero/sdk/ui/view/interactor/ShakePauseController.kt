/*
 * Reports whether the device has held still long enough: each significant move stamps the time,
 * and check compares the time since then with delayAfterMove. Moves are recorded only between
 * onResume and onPause.
 */
package io.gallero.sdk.ui.view.interactor

import android.content.Context
import android.os.SystemClock
import motion.MoveCatcher
import motion.MoveListener

class ShakePauseController(
    context: Context
) {
    private val moveCatcher = MoveCatcher(context.applicationContext)

    var isEnabled: Boolean = true

    private var lastSignificantMove = SystemClock.elapsedRealtime()
    var delayAfterMove: Long = 0

    private val moveListener = object : MoveListener {
        override fun onSignificantMove() {
            lastSignificantMove = SystemClock.elapsedRealtime()
        }

        override var moveThreshold = 0.6f
    }

    fun check(): Boolean {
        // Always true when disabled. For example, a delay of 500 with the last move 700 ms ago
        // gives true.
        return !isEnabled || SystemClock.elapsedRealtime() - lastSignificantMove > delayAfterMove
    }

    fun onPause() {
        moveCatcher.unregister(moveListener)
    }

    fun onResume() {
        moveCatcher.register(moveListener)
    }
}
