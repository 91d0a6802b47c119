/*
 * The onCreate path goes through performOnCreate, which either ends the screen with result code
 * 502 or hands over to create. Either way initBaseComponents registers the close receiver once,
 * and onDestroy unregisters it. forceCloseInternal broadcasts an action built from the target
 * class's simple name. The receiver matches that action against its own runtime name and calls
 * forceClose, or submitCurrentResult when the keep-result extra is set.
 */
package app.valvono.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.gallero.common.Result
import io.gallero.sdk.ui.view.base.TerminateCondition

/**
 * Base Activity of the Compose ready-made screens (io.gallero.sdk.ui_v2): the terminate condition
 * checked on creation, the cancel result with its failure, and the force close by local broadcast
 * that the static helpers of each screen send (the View-based io.gallero.sdk.ui.view.base.BaseActivity
 * does the same for the older screens).
 */
@SuppressLint("Registered")
abstract class BaseActivity : AppCompatActivity() {

    abstract val terminateCondition: TerminateCondition

    private var forceCloseBroadcastReceiver: BroadcastReceiver? = null

    /**
     * Action name is the broadcast prefix plus the runtime simple class name, so a close request
     * reaches only screens of that exact class.
     */
    private val forceCloseActionName: String
        get() = RTU_UI_ACTION_FORCE_CLOSE + this.javaClass.simpleName

    /** Reads the intent, calls super.onCreate and sets the content. */
    abstract fun create(savedInstanceState: Bundle?)

    /** Closes the screen from outside, reporting the cancel the screen defines. */
    abstract fun forceClose()

    /** Closes the screen from outside keeping what it has so far; the default leaves it open. */
    open fun submitCurrentResult() {
        // do nothing
    }

    /**
     * LocalBroadcastManager delivers broadcasts only within this process, so close requests come
     * from the same app's code.
     */
    private fun initBaseComponents() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // A null intent or any other action is ignored. When the keep-result extra is
                // absent, its default of false selects forceClose.
                if (intent != null && intent.action == forceCloseActionName) {
                    if (intent.getBooleanExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, false)) {
                        submitCurrentResult()
                    } else {
                        forceClose()
                    }
                }
            }
        }
        forceCloseBroadcastReceiver = receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter(forceCloseActionName))
    }

    /**
     * Sets no intent, so a result contract reads no failure back from this cancel.
     */
    fun cancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /** Finishes with RESULT_CANCELED and the failure, which the result contracts read back. */
    fun onCancelScanning(failure: Result.Failure) {
        setResult(Activity.RESULT_CANCELED, ResultFailures.toIntent(failure))
        finish()
    }

    fun cancelWithNotInitialized() {
        Log.e("GalleroSDK", "RTU UI screen is terminated because Gallero SDK is not initialized. Please use GalleroSDKInitializer for the first SDK initialization.")
        // Result code 502 marks an uninitialized SDK, distinct from plain RESULT_CANCELED.
        setResult(502)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBaseComponents()
    }

    override fun onDestroy() {
        // A receiver exists only after initBaseComponents ran. Unregistering it before
        // super.onDestroy keeps close requests away from a destroyed screen.
        forceCloseBroadcastReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        super.onDestroy()
    }

    open fun performOnCreate(savedInstanceState: Bundle?) {
        if (terminateCondition.terminateOnCreate()) {
            // Here super is AppCompatActivity, so BaseActivity.onCreate is skipped and the
            // receiver is registered only by the next line, not twice. The saved state is passed
            // as null because the screen finishes right after.
            super.onCreate(null)
            initBaseComponents()
            cancelWithNotInitialized()
        } else {
            create(savedInstanceState)
        }
    }

    companion object {
        private const val RTU_UI_ACTION_FORCE_CLOSE = "GALLERO_RTU_UI_ACTION_FORCE_CLOSE"
        private const val RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG = "GALLERO_RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG"

        /** Broadcasts a request to close the open screen of the given class. */
        @JvmStatic
        fun <T> forceCloseInternal(context: Context, clazz: Class<T>, keepResult: Boolean = false) {
            // The name must match the target's forceCloseActionName. Passing a superclass of the
            // open screen builds a different name and reaches nothing.
            val intent = Intent("$RTU_UI_ACTION_FORCE_CLOSE${clazz.simpleName}")
            intent.putExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, keepResult)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
