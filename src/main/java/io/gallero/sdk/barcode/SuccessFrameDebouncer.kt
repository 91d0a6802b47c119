package io.gallero.sdk.barcode

/**
 * Handles the behaviour by what time period a success state after a beep should be ignored
 */
class SuccessFrameDebouncer constructor(interval: Long = 0L) {
    /**
     * A value of 0 disables skipping, because the current time is always later.
     */
    private var skipTill: Long = 0L

    /**
     * The interval in milliseconds used by this [SuccessFrameDebouncer] for debouncing success frames.
     */
    var interval: Long = 0L

    /**
     * This method should be called after a barcode beep for example. It activates the debouncing
     * with the previously specified interval.
     */
    fun activate() {
        // Uses wall-clock time, so a change to the system clock can lengthen or shorten the skip
        // window.
        skipTill = System.currentTimeMillis() + interval
    }

    /** This method should be called when starting a fresh barcode scan for example. */
    fun reset() {
        skipTill = 0L
    }

    /**
     * Defines if the success frame should be ignored or not.
     * @return True if the success frame should be ignored, false otherwise.
     */
    fun shouldSkip(): Boolean {
        // Strict comparison: the frame at exactly skipTill is no longer skipped.
        return System.currentTimeMillis() < skipTill
    }

    init {
        this.interval = interval
    }
}
