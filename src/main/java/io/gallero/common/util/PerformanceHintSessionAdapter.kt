/*
 * Keeps one hint manager in the companion object, so every instance reads the same value; it stays
 * null until it is set.
 */
package io.gallero.common.util

import android.os.PerformanceHintManager

/**
 * Holds the platform's performance hint service for the engines' hint sessions; null when hints
 * are off or the platform has none.
 */
class PerformanceHintSessionAdapter {
    companion object {
        @Volatile
        var performanceHintManager: PerformanceHintManager? = null
            private set

        /**
         * Null is accepted and clears the stored manager.
         */
        fun setPerformanceHintManager(manager: PerformanceHintManager?) {
            performanceHintManager = manager
        }
    }
}
