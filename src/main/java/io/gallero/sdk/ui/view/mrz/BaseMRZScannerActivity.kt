/*
 * Hosts an MRZ camera scan and returns the scanned result to the calling activity. create()
 * applies an optional custom configuration from the intent, inflates the layout, and collects
 * navigation events from both the camera and permission view models into one handler. A scanned
 * MRZ result triggers a bleep, is put into the result intent and finishes the activity. The same
 * result is kept so onStop can close it once the activity stops.
 */
package io.gallero.sdk.ui.view.mrz

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkActivityMrzCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationHelper
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerJsonConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerNativeConfiguration
import io.gallero.sdk.util.snap.SoundController
import io.gallero.sdk.util.snap.SoundControllerImpl
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

abstract class BaseMRZScannerActivity : NFBaseActivity() {

    /**
     * Holds the result sent back to the caller so that onStop can close it; it is cleared
     * afterwards so a later stop cannot close it twice.
     */
    private var resultToRelease: MrzScannerResult? = null

    /**
     * Must be assigned before create() runs, because both viewModels delegates read it on first
     * access, and an unset lateinit throws there.
     */
    lateinit var factory: ViewModelProvider.Factory

    private lateinit var binding: GalleroSdkActivityMrzCameraBinding
    private val mrzCameraViewModel: MrzCameraViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }
    private val soundController: SoundController by lazy { SoundControllerImpl(this) }
    private val configHelper = MRZScannerConfigurationHelper()

    private fun finishWithResult(result: MrzScannerResult) {

        // setResult runs before finish() so the caller receives RESULT_OK with the extra and not
        // the default result.
        lifecycleScope.launch {
            soundController.playBleepSound()
            setResult(Activity.RESULT_OK, buildResultIntent(result))
            finish()
        }
    }

    private fun buildResultIntent(result: MrzScannerResult): Intent {

        resultToRelease = result

        return Intent().apply {
            putExtra("rtuResult", result)
        }
    }

    /**
     * Both view models' event streams go through this one mapping, and any event it does not list
     * is silently ignored.
     */
    private fun handleNavigation(navigationEvent: Event) = when (navigationEvent) {
        CommonNavigationEvent.Cancel -> cancel()
        is MrzNavigationEvent.MrzScanned -> finishWithResult(navigationEvent.mrzScannerResult)
        CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
        PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        else -> {}
    }

    override fun create(savedInstanceState: Bundle?) {

        // The custom configuration is applied only when both the bundle and its JSON entry are
        // present; the native entry may be null and is passed on as is.
        val customConfigurationBundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        if (customConfigurationBundle != null) {
            val configuration =
                customConfigurationBundle.getParcelable<MrzScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
            if (configuration != null) {
                val nativeConfiguration = customConfigurationBundle
                    .getParcelable<MrzScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                configHelper.setConfiguration(configuration, nativeConfiguration)
            }
        }

        binding = GalleroSdkActivityMrzCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        binding.mrzCameraView.initCameraView(cameraUiSettings)

        // Mirrors each permission state into the camera view model, so the camera counts as opened
        // only while permission is granted.
        permissionViewModel.cameraPermissionGranted
            .onEach { mrzCameraViewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)

        mrzCameraViewModel.navEvents.onEach {
            handleNavigation(it)
        }.launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach {
            handleNavigation(it)
        }.launchIn(lifecycleScope)

        // Runs after the binding exists and after setConfiguration, so whatever configuration the
        // helper holds reaches the views and view model; the beep flag is read only after this
        // call.
        configHelper.applyConfiguration(this, binding, mrzCameraViewModel)
        soundController.setBleepEnabled(configHelper.playSuccessBeep)

        binding.mrzCameraView.attachViewModel(mrzCameraViewModel)
        binding.mrzCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // camera permission request code
            2726 -> permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Checking on every start means a permission granted in system settings is seen as soon as
        // the user returns.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // Pausing the camera and closing the stored result here frees them whenever the activity
        // leaves the screen, not only when it finishes.
        soundController.release()
        mrzCameraViewModel.pause()
        resultToRelease?.close()
        resultToRelease = null
        super.onStop()
    }
}
