/*
 * Base activity for RTU UI screens that wires camera permission handling to a
 * PermissionAwareDelegate, lets other code close a screen by local broadcast, and ends the screen
 * with a result code on cancel, license failure or missing initialization. onCreate, or the
 * terminate branch of performOnCreate, hands this activity to the delegate and registers a
 * receiver for an action built from the concrete class name, and onDestroy unregisters it. The
 * companion's forceCloseInternal sends that same action, so a broadcast reaches only live screens
 * whose simple class name matches. Subclasses supply create and getTerminateCondition, and may
 * override finishCurrentState.
 */
package io.gallero.sdk.ui.view.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.gallero.sdk.ui.GalleroActivityResult

/**
 * Base Activity class for RTU UI screen components.
 */
@SuppressLint("Registered")
abstract class BaseActivity : AppCompatActivity(),
    Cancelable,
    Licensable,
    Initializable,
    PermissionAware {

    /**
     * The delegate needs init(this) before its camera permission methods are used.
     */
    private val permissionAwareDelegate = PermissionAwareDelegate()

    private lateinit var forceCloseBroadcastReceiver: BroadcastReceiver

    /**
     * Computed from the runtime class, so a subclass named ScanActivity listens for
     * GALLERO_RTU_UI_ACTION_FORCE_CLOSEScanActivity, which is the string forceCloseInternal builds
     * from ScanActivity::class.java.
     */
    private val forceCloseActionName: String
        get() = RTU_UI_ACTION_FORCE_CLOSE + this.javaClass.simpleName

    private fun initBaseComponents() {
        init(this)

        forceCloseBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (intent != null && intent.action == forceCloseActionName) {
                    processForceCloseIntent(intent)
                }
            }
        }

        // Registered with LocalBroadcastManager, so only broadcasts sent through the same
        // in-process manager arrive; the receiver is kept in a field so onDestroy unregisters the
        // same instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(forceCloseBroadcastReceiver, IntentFilter(forceCloseActionName))
    }

    private fun processForceCloseIntent(intent: Intent) {
        // A missing extra reads as false, which takes the cancel branch.
        val keepResult = intent.getBooleanExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, false)
        if (keepResult) {
            // finishCurrentState is empty here, so unless a subclass overrides it the screen stays
            // open.
            finishCurrentState()
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /** Appends a fragment into given container */
    fun addFragment(containerViewId: Int, fragment: Fragment, tag: String = "") {
        supportFragmentManager.beginTransaction().apply {
            // An empty tag, the default, adds the fragment untagged; commit schedules the
            // transaction rather than running it at once.
            if (tag.isEmpty())
                add(containerViewId, fragment)
            else
                add(containerViewId, fragment, tag)
            commit()
        }
    }

    override fun init(activity: Activity) {
        permissionAwareDelegate.init(activity)
    }

    override fun tryAskCameraPermission() {
        permissionAwareDelegate.tryAskCameraPermission()
    }

    override fun activateCameraPermission() {
        permissionAwareDelegate.activateCameraPermission()
    }

    override fun openPermissionSettings() {
        permissionAwareDelegate.openPermissionSettings()
    }

    abstract fun create(savedInstanceState: Bundle?)

    open fun finishCurrentState() {
        // do nothing
    }

    override fun cancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun cancelWithInvalidLicense() {
        setResult(501)
        finish()
    }

    override fun cancelWithNotInitialized() {
        Log.e("GalleroSDK", "RTU UI screen is terminated because Gallero SDK is not initialized. Please use GalleroSDKInitializer or BarcodeGalleroSDKInitializer for the first SDK initialization.")
        setResult(502)
        finish()
    }

    abstract fun getTerminateCondition(): TerminateCondition

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBaseComponents()
    }

    override fun onDestroy() {
        // Reads the lateinit receiver, so initBaseComponents must have run through onCreate or
        // performOnCreate before the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceCloseBroadcastReceiver)
        super.onDestroy()
    }

    open fun performOnCreate(savedInstanceState: Bundle?) {
        val terminateCondition = getTerminateCondition()

        // When the condition says to terminate, AppCompatActivity.onCreate runs with null so no
        // saved state is restored, the receiver is registered so onDestroy has one to remove, and
        // the screen finishes with result code 502; create is skipped.
        if (terminateCondition.terminateOnCreate()) {
            super.onCreate(null)
            initBaseComponents()
            cancelWithNotInitialized()
        } else {
            create(savedInstanceState)
        }
    }

    /**
     * Return object represents machine-readable result of current screen.
     */
    interface RtuCompanion<out R : GalleroActivityResult<*>> {
        fun extractResult(resultCode: Int, data: Intent?): R
    }

    companion object {
        private const val RTU_UI_ACTION_FORCE_CLOSE = "GALLERO_RTU_UI_ACTION_FORCE_CLOSE"
        private const val RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG = "GALLERO_RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG"

        /** Broadcasts a request to close the screen of the given class. */
        fun <T> forceCloseInternal(context: Context, clazz: Class<T>, keepResult: Boolean = false) {
            // Only the simple name forms the action, so passing a parent class reaches none of its
            // subclasses, and two screens sharing a simple name in different packages both receive
            // it.
            val intent = Intent("$RTU_UI_ACTION_FORCE_CLOSE${clazz.simpleName}")
            intent.putExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, keepResult)
            // The receiver filters on the action alone, so these flags play no part in delivery.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
