package io.gallero.sdk.util.thread

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.annotation.StringRes

internal object ExecutionUtils {

    /**
     * Main looper Handler.
     */
    private val MAIN_LOOPER_HANDLER = Handler(Looper.getMainLooper())

    /**
     * Method ensures that execution happens on main thread
     *
     * @throws [IllegalStateException]
     */
    @JvmStatic
    @Throws(IllegalStateException::class)
    fun ensureMainThread() {
        // Compares loopers rather than thread identity; a background thread with its own looper
        // still fails this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("Method must be called from the main thread")
        }
    }

    /**
     * Methods executes a passed runnable on a main thread via [MAIN_LOOPER_HANDLER] if execution is
     * not already there.
     *
     * @param runnable - which should be executed on main thread
     */
    @JvmStatic
    fun runOnUIThread(runnable: Runnable) {
        // Already on the main thread the runnable runs synchronously; otherwise it is posted and
        // runs later, so callers must not rely on completion order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            MAIN_LOOPER_HANDLER.post(runnable)
        }
    }

    /**
     * Used to display toasts at the main thread
     */
    @JvmStatic
    fun showToast(context: Context, @StringRes messageRes: Int) {
        // Toast must be created on a looper thread, hence the hop to the UI thread.
        runOnUIThread(Runnable { Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show() })
    }
}
