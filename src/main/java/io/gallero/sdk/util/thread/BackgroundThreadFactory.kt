package io.gallero.sdk.util.thread

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Custom implementation of generic thread factory class helps to have more control on thread
 * priorities and allows you to create daemon threads.
 *
 * @see Thread.setDaemon
 */

internal class BackgroundThreadFactory @JvmOverloads constructor(
    private val threadPriority: Int = DEFAULT_THREAD_PRIORITY,
    private val threadNamePrefix: String = DEFAULT_THREAD_NAME
) : ThreadFactory {

    /**
     * Counter starts at 0 and is incremented before use, so the first thread is named with suffix
     * 1; it is atomic because the pool may call newThread from several threads.
     */
    private val threadCounter = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        return Thread(r).apply {
            this.priority = threadPriority
            this.name = threadNamePrefix + threadCounter.incrementAndGet()
            // Daemon threads do not keep the JVM alive, so pending work on them can be dropped
            // when the process exits.
            this.isDaemon = true
        }
    }

    companion object {
        private const val DEFAULT_THREAD_NAME = "WORKER_THREAD_"
        private const val DEFAULT_THREAD_PRIORITY = 4
    }
}
