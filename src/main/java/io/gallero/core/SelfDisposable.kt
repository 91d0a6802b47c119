/*
 * Ties a native instance's life to an idle timer. runDisposing makes the instance when it is not
 * alive (init, then ctor, then configureNative), runs the block and restarts the timer. When the
 * timer fires, dispose calls disposeNative and then dtor. The object's monitor guards all of this
 * state, and every instance shares one daemon timer thread, so disposals run one after another on
 * it.
 */
package io.gallero.core

import io.gallero.common.Result
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** Handle of a native engine instance, as handed to the handle-based engine wrappers. */
typealias ImplPtr = Long

/**
 * Base of the engine wrappers that hold a native instance. The instance is released after a while
 * without use and made again on the next use, so idle engines hold no native memory.
 *
 * Two forms of subclass share it: handle-based wrappers override [ctor]/[dtor] (and
 * [configureNative]) and get the handle in [runDisposing]; wrappers whose native side keeps its
 * state on the object override [init]/[disposeNative], call [init] themselves when created or
 * reconfigured and then [startDisposingTimer].
 */
abstract class SelfDisposable {
    /**
     * Zero while nothing is alive; it also stays zero for subclasses that override only init,
     * because the default ctor returns 0.
     */
    private var nativeImplPtr: ImplPtr = 0L
    private var alive = false
    private var disposal: ScheduledFuture<*>? = null

    open fun init(): Result<Unit> = Result.Success.UNIT

    open fun disposeNative() {}

    open fun ctor(): ImplPtr = 0L

    open fun dtor(nativeImplPtr: ImplPtr) {}

    open fun configureNative(nativeImplPtr: ImplPtr) {}

    /** Marks the native state made by [init] as alive and (re)starts the idle timer. */
    @Synchronized
    fun startDisposingTimer() {
        alive = true
        scheduleDisposal()
    }

    /**
     * Runs [block] on the native instance, making it first if it was released; a failing [init]
     * is thrown as its [Result.Failure].
     */
    @Synchronized
    fun <R> runDisposing(block: (ImplPtr) -> R): R {
        if (!alive) {
            // If init fails, getOrThrow throws before ctor runs and alive stays false, so the next
            // call starts over from init.
            init().getOrThrow()
            nativeImplPtr = ctor()
            configureNative(nativeImplPtr)
            alive = true
        }
        try {
            return block(nativeImplPtr)
        } finally {
            // This runs in finally, so the 30-second countdown restarts even when block throws.
            // For example, uses at 0 s and at 20 s release the instance at about 50 s.
            scheduleDisposal()
        }
    }

    /** Runs [block] only while the native instance is alive (e.g. clearing a cache it holds). */
    @Synchronized
    fun runDisposingNoFail(block: (ImplPtr) -> Unit) {
        // Never creates the instance: when it has been released, block is skipped and no timer is
        // started.
        if (alive) {
            block(nativeImplPtr)
            scheduleDisposal()
        }
    }

    @Synchronized
    private fun dispose() {
        if (!alive) return
        // alive is cleared before the teardown and the method holds the monitor, so no
        // runDisposing call can run between the two native calls.
        alive = false
        disposeNative()
        dtor(nativeImplPtr)
        nativeImplPtr = 0L
    }

    private fun scheduleDisposal() {
        disposal?.cancel(false)
        disposal = timer.schedule({ dispose() }, IDLE_TIME_MS, TimeUnit.MILLISECONDS)
    }

    private companion object {
        const val IDLE_TIME_MS = 30_000L

        /**
         * The thread is a daemon, so this timer alone does not keep the JVM running.
         */
        val timer = Executors.newSingleThreadScheduledExecutor { runnable ->
            Thread(runnable, "SelfDisposable").apply { isDaemon = true }
        }
    }
}
