/*
 * Runs the check-scanning camera screen and returns the scanned result to the caller. On create it
 * reads an optional custom configuration from the launching intent and inflates the camera layout.
 * It then routes navigation events from the camera and permission view models into one handler and
 * mirrors the camera permission state into the camera view model. Last, it sets the default hint
 * texts, applies the configuration and attaches both view models to the camera view. A scanned
 * result goes back through RESULT_OK with the "rtuResult" extra, and is kept until onStop closes
 * it.
 */
package io.gallero.sdk.ui.view.check

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.ui.check.R
import io.gallero.sdk.ui.check.databinding.GalleroSdkActivityCheckCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.check.configuration.FennoNexConfigurationHelper
import io.gallero.sdk.ui.view.check.configuration.FennoNexConfigurationParams
import io.gallero.sdk.ui.view.check.configuration.CheckUserGuidanceStrings
import io.gallero.sdk.ui.view.check.configuration.json.FennoNexJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.FennoNexNativeConfiguration
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import snapping.AutoSnappingCallback

abstract class BaseFennoNexActivity : NFBaseActivity() {
    /**
     * Holds the last scanned result after it has been put into the result intent, so onStop can
     * close it; it is null while nothing is pending.
     */
    private var resultToRelease: CheckScanningResult? = null
    private lateinit var binding: GalleroSdkActivityCheckCameraBinding

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    /**
     * Receives a configuration only when the launching intent carries the custom configuration
     * bundle; otherwise it is used without one.
     */
    private val configurationHelper = FennoNexConfigurationHelper()
    /**
     * Both view models are created lazily through the injected factory, so they must not be
     * touched before injection has set factory.
     */
    private val viewModel: CheckCameraViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    /**
     * Calls the helper once per entry of FennoNexConfigurationParams, each time with the camera
     * view model, the camera view and this activity, so binding must already be inflated.
     */
    private fun applyConfiguration() {
        for (fennoNexConfigurationParams in FennoNexConfigurationParams.entries) {
            configurationHelper.applyConfigurationValue(
                viewModel,
                binding.checkCameraView,
                this
            )
        }
    }

    /**
     * Shared handler for events coming from both the camera and the permission view model flows.
     */
    private fun handleNavigation(navigationEvent: Event) {
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is CheckNavigationEvent.CheckScanned -> processScannedResult(navigationEvent.rtuResult)
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    /**
     * The result is both handed back to the caller and kept in resultToRelease, so it can be
     * closed in onStop after the activity finishes.
     */
    private fun processScannedResult(rtuResult: CheckScanningResult) {
        resultToRelease = rtuResult

        val intent = Intent()
        intent.putExtra("rtuResult", rtuResult)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Builds the guidance hints from string resources; the processing hint uses the
     * gallero_sdk_check_processing string.
     */
    private fun readDefaultValues() {
        val scanning = getString(R.string.gallero_sdk_check_start_scanning)
        val continuousScanning = getString(R.string.gallero_sdk_check_scanning)
        val ocr = getString(R.string.gallero_sdk_check_processing)
        val capturing = getString(R.string.gallero_sdk_check_capturing)

        viewModel.hintValues =
            CheckUserGuidanceStrings(
                startScanning = scanning,
                scanning = continuousScanning,
                capturing = capturing,
                processing = ocr
            )
    }

    override fun create(savedInstanceState: Bundle?) {
        // The JSON configuration is read first, and the native configuration only when it is
        // present, so the helper is set before applyConfiguration runs below; the native part may
        // be null.
        val configurationBundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        if (configurationBundle != null) {
            val fennoNexJsonConfiguration =
                configurationBundle.getParcelable<FennoNexJsonConfiguration?>(
                    "CUSTOM_CONFIGURATION"
                )
            if (fennoNexJsonConfiguration != null) {
                val fennoNexNativeConfigurationParent =
                    configurationBundle.getParcelable<FennoNexNativeConfiguration?>(
                        "NATIVE_CUSTOM_CONFIGURATION"
                    )
                configurationHelper.setConfiguration(
                    fennoNexJsonConfiguration,
                    fennoNexNativeConfigurationParent
                )
            }
        }

        // The view must exist before the flows below start, the camera view is initialised and the
        // configuration is applied.
        binding = GalleroSdkActivityCheckCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        // These collectors run in lifecycleScope, so they stop when the activity is destroyed.
        viewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)

        // Each permission state is copied into cameraOpened, so the camera's open flag follows the
        // grant.
        permissionViewModel.cameraPermissionGranted
            .onEach { viewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)

        binding.checkCameraView.initCameraView(cameraUiSettings)
        // Every auto-snap notifies the view model and then returns false.
        binding.checkCameraView.snappingCallback = object : AutoSnappingCallback {
            override fun onAutoSnapping(): Boolean {
                viewModel.onSnapping()
                return false
            }
        }

        // Default hints are set before the configuration is applied.
        readDefaultValues()

        applyConfiguration()

        // The view models are attached only after the hints and configuration are in place.
        binding.checkCameraView.attachViewModel(viewModel)
        binding.checkCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onPause() {
        // The camera view model is paused before the platform's own pause handling.
        viewModel.pause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // request code used when asking for the camera permission
        if (requestCode == 2726) {
            // Makes the permission view model re-evaluate the camera permission after the user
            // answers the prompt.
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checks the permission on every resume, so a change made while the activity was in the
        // background is picked up.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        super.onStop()

        // Closes the result and clears the field, so a later onStop does not close it a second
        // time.
        resultToRelease?.close()
        resultToRelease = null
    }
}
