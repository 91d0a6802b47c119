/*
 * Variant of the base RTU activity that also carries lateinit camera UI settings and, when not
 * terminating, calls initDependencies before create. onCreate or the terminate branch of
 * performOnCreate binds the permission delegate and registers a local broadcast receiver keyed by
 * the concrete class name, which onDestroy removes. forceCloseInternal in this companion sends the
 * matching action, with an extra choosing between finishCurrentState and a cancelled finish.
 * Cancellation, license failure and missing SDK initialization each finish the screen with their
 * own result code.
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.camera.CameraUiSettings

/**
 * Base Activity class for RTU UI screen components.
 */
@SuppressLint("Registered")
abstract class NFBaseActivity : AppCompatActivity(),
    Cancelable,
    Licensable,
    Initializable,
    PermissionAware {

    private val permissionAwareDelegate = PermissionAwareDelegate()

    private lateinit var forceCloseBroadcastReceiver: BroadcastReceiver

    /**
     * Must be assigned before it is read; this class never sets it, so an earlier read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cameraUiSettings: CameraUiSettings

    /**
     * Uses the runtime class name, so each subclass gets its own action and forceCloseInternal
     * must be given that exact subclass.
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

        // The receiver is stored so onDestroy unregisters the same instance registered here.
        LocalBroadcastManager.getInstance(this).registerReceiver(forceCloseBroadcastReceiver, IntentFilter(forceCloseActionName))
    }

    private fun processForceCloseIntent(intent: Intent) {
        // True calls finishCurrentState, which does nothing by default; false or a missing extra
        // cancels and finishes.
        val keepResult = intent.getBooleanExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, false)
        if (keepResult) {
            finishCurrentState()
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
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

    abstract fun initDependencies()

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

    /**
     * Read by performOnCreate to decide whether the screen is built or terminated.
     */
    abstract val terminateCondition: TerminateCondition

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBaseComponents()
    }

    override fun onDestroy() {
        // Requires initBaseComponents to have run, since it reads the lateinit receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceCloseBroadcastReceiver)
        super.onDestroy()
    }

    open fun performOnCreate(savedInstanceState: Bundle?) {
        // On terminate, AppCompatActivity.onCreate runs with null state, the receiver is
        // registered so onDestroy can remove it, and the screen finishes with code 502 without
        // initDependencies or create running.
        if (terminateCondition.terminateOnCreate()) {
            super.onCreate(null)
            initBaseComponents()
            cancelWithNotInitialized()
        } else {
            // On this path initDependencies always runs before create.
            initDependencies()
            create(savedInstanceState)
        }
    }

    /**
     * Return object represents machine-readable result of current screen.
     */
    internal interface RtuCompanion<out R : GalleroActivityResult<*>> {
        fun extractResult(resultCode: Int, data: Intent?): R
    }

    companion object {
        private const val RTU_UI_ACTION_FORCE_CLOSE = "GALLERO_RTU_UI_ACTION_FORCE_CLOSE"
        private const val RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG = "GALLERO_RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG"

        /** Broadcasts a request to close the screen of the given class. */
        fun <T> forceCloseInternal(context: Context, clazz: Class<T>, keepResult: Boolean = false) {
            // The action matches forceCloseActionName only when clazz is the concrete screen
            // class.
            val intent = Intent("$RTU_UI_ACTION_FORCE_CLOSE${clazz.simpleName}")
            intent.putExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, keepResult)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
