package io.gallero.sdk.ui.view.barcode

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.util.snap.SoundController
import io.gallero.sdk.util.snap.SoundControllerImpl
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Subclasses must assign barcodeCameraView and factory before onPostCreate, and factory before either
 * view model is first read, or the lateinit access throws.
 */
abstract class BaseBarcodeScannerActivity : NFBaseActivity() {

    interface AutoCancellableResult {
        val isAutoCancelledByTimeout: Boolean
    }

    lateinit var barcodeCameraView: BarcodeCameraView
    lateinit var factory: ViewModelProvider.Factory

    val cameraViewModel: BarcodeCameraViewModel by viewModels { factory }
    val permissionViewModel: PermissionViewModel by viewModels { factory }

    /**
     * Created at construction, but only registered as a lifecycle observer in onCreate, so it
     * follows this activity's lifecycle from then on.
     */
    val beeper: SoundController = SoundControllerImpl(this)

    abstract fun provideLayoutId(): Int

    /**
     * Plain cancellation sets no extras, so callers tell it from a timeout by the missing
     * CANCELLATION_REASON_TIMEOUT flag.
     */
    fun onCancelScanning() {
        setResult(RESULT_CANCELED)
        finish()
    }

    fun onCancelScanningLicenseInvalid() {
        // Result code reported when the SDK license is invalid
        setResult(501)
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(provideLayoutId())

        lifecycle.addObserver(beeper as LifecycleObserver)
    }

    /**
     * The camera view model is paused before the base class pauses, while the activity is still in
     * a resumed state.
     */
    override fun onPause() {
        cameraViewModel.pause()
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Attachment and flow collection run once per activity, after the subclass's create has
        // assigned barcodeCameraView, so each result is handled once however often it resumes.
        barcodeCameraView.attachPermissionViewModel(permissionViewModel)
        barcodeCameraView.attachViewModel(cameraViewModel)
        // Camera opening follows the permission state, so a denied permission keeps the camera
        // closed.
        permissionViewModel.cameraPermissionGranted
            .onEach { cameraViewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // Checked after the collector is launched so the resulting permission state reaches
        // cameraOpened.
        permissionViewModel.checkPermission()
    }

    /**
     * Still reported as RESULT_CANCELED; the boolean extra is what marks the cancel as caused by
     * timeout.
     */
    fun onSnappingTimeout() {
        val intent = Intent()
        intent.putExtra("CANCELLATION_REASON_TIMEOUT", true)
        setResult(RESULT_CANCELED, intent)
        finish()
    }
}
