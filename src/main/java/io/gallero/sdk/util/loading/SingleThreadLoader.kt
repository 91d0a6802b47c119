package io.gallero.sdk.util.loading

import android.content.Context
import android.content.Loader
import android.os.Handler
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException

/**
 * All loaders share one background thread, so loads from different instances run one at a time in
 * submission order.
 */
abstract class SingleThreadLoader<D>(context: Context) : Loader<D>(context) {

    companion object {
        // shared by all loaders, created by the first one
        private var executor: ExecutorService? = null
    }

    private val logger: Logger = LoggerProvider.logger

    private val handler: Handler = Handler()

    private var data: D? = null
    private var future: Future<*>? = null

    // Bumped on reset so results of loads started before it are dropped.
    @Volatile
    private var generation = 0

    /**
     * Runs on the shared executor thread; the result is posted back to the handler's thread so
     * state changes and delivery happen there.
     */
    private val loadDataTask = Runnable {
        val gen = generation
        val data = doInBackground()
        handler.post { if (gen == generation) dispatchOnLoadComplete(data) }
    }

    init {
        // Locks on the class so two loaders constructed at once cannot each create an executor.
        synchronized (SingleThreadLoader::class.java) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor()
            }
        }
    }

    abstract fun doInBackground(): D

    private fun dispatchOnLoadComplete(data: D) {
        // Cleared first so a later start sees no load in flight and may load again.
        future = null

        // Kept even when not delivered, so the next start can hand it over immediately.
        this.data = data

        if (isAbandoned) {
            logger.d("Loader", "Loader was abandoned, not delivering")
            return
        }

        if (isStarted) {
            logger.d("Loader", "Delivering new result=$data")
            deliverResult(data)
        } else {
            logger.d("Loader", "Loader was stopped, not delivering")
        }

    }

    override fun onForceLoad() {
        super.onForceLoad()
        try {
            // in case we want to force load, the old delivered results should be replaced and so canceled.
            future?.cancel(true)

            future = executor?.submit(loadDataTask)
        } catch (ignore: RejectedExecutionException) {
            // when the executor is shut down
            // we just deliver null
            deliverResult(null)
        }
    }

    override fun onReset() {
        super.onReset()
        generation++
        future?.cancel(true)
        data = null

        future = null
    }

    override fun onStartLoading() {
        super.onStartLoading()

        // If we currently have a result available, deliver it
        // immediately.
        val contentChanged = takeContentChanged()
        if (data != null && !contentChanged) {
            deliverResult(data)
            return
        }

        // Reloads when content changed or nothing is running; otherwise the pending load will
        // deliver.
        if (contentChanged || future == null) {
            forceLoad()
            return
        }

        logger.d("OCR", "Doing nothing")
    }

}
