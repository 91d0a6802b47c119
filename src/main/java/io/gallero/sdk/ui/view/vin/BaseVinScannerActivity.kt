/*
 * Hosts the VIN scanner screen. On create it reads an optional configuration bundle from the
 * launching intent, inflates the layout and connects the camera view to the scanner view model and
 * the permission view model. Navigation events from both view models go through one handler, which
 * can cancel, report an invalid license, request camera permission, open permission settings, or
 * finish with the scanned result. Permission state is copied into the scanner's cameraOpened flag,
 * rechecked on every start, and the scanner is paused on stop.
 */
package io.gallero.sdk.ui.view.vin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfigurationHelper
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerJsonConfiguration
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerNativeConfiguration
import io.gallero.sdk.ui.vin.databinding.GalleroSdkActivityVinScannerBinding
import io.gallero.sdk.vin.VinScannerResult
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base activity for the VIN scanner screen.
 */
abstract class BaseVinScannerActivity : NFBaseActivity() {

    private lateinit var binding: GalleroSdkActivityVinScannerBinding

    /**
     * Both view model delegates read this factory lazily on first access, so it must be injected
     * before viewModel or permissionViewModel is first used.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    val viewModel: VinScannerViewModel by viewModels { factory }

    private lateinit var vinScannerCameraView: VinScannerCameraView

    private val configurationHelper: VinScannerConfigurationHelper = VinScannerConfigurationHelper()

    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    private fun applyConfiguration(viewModel: VinScannerViewModel) {
        configurationHelper.applyConfigurationValue(viewModel, vinScannerCameraView, viewModel.scanner, this)
    }

    private fun buildResultIntent(result: VinScannerResult): Intent {
        val intent = Intent()
        // This key must match the one read by VinScannerActivity.ResultContract.parseResult, or
        // the caller receives a null result.
        intent.putExtra("rtuResult", result)
        return intent
    }

    private fun finishWithResult(result: VinScannerResult)  {
        setResult(Activity.RESULT_OK, buildResultIntent(result))
        finish()
    }

    /**
     * Events not listed fall into the empty else branch and are ignored.
     */
    private fun handleNavigation(navigationEvent: Event) = when (navigationEvent) {
        is CommonNavigationEvent.Cancel -> cancel()
        is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        is VinScannerNavigationEvent.VinScanned -> finishWithResult(navigationEvent.result)
        is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
        is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        else -> {}
    }

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The configuration is optional: if the outer bundle or the JSON configuration is absent,
        // setConfiguration is never called. The native configuration may be null and is passed
        // through unchanged.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            bundle.getParcelable<VinScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let {
                val nativeRtuConf = bundle.getParcelable<VinScannerNativeConfiguration>(
                    "NATIVE_CUSTOM_CONFIGURATION"
                )
                configurationHelper.setConfiguration(it, nativeRtuConf)
            }
        }

        binding = GalleroSdkActivityVinScannerBinding.inflate(layoutInflater)

        vinScannerCameraView = binding.vinScannerCameraView
        vinScannerCameraView.initCameraView(cameraUiSettings)
        setContentView(binding.root)
        // Collection runs in lifecycleScope, so it ends when the activity is destroyed.
        permissionViewModel.cameraPermissionGranted.onEach {
            viewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)
        viewModel.navEvents.onEach { navigationEvent ->
            handleNavigation(navigationEvent)
        }.launchIn(lifecycleScope)
        // Both event streams feed the same handler, so a permission event and a scan event are
        // handled identically regardless of which view model sent them.
        permissionViewModel.navEvents.onEach { navigationEvent ->
            handleNavigation(navigationEvent)
        }.launchIn(lifecycleScope)
        // This must come after vinScannerCameraView is assigned, because the lateinit field would
        // throw otherwise. It must also come after setConfiguration, so the helper applies the
        // caller's values.
        applyConfiguration(viewModel)
        vinScannerCameraView.attachViewModel(viewModel)
        vinScannerCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code used when asking for the camera permission
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so permission state is read again each time the screen becomes
        // visible.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // The scanner is paused before the superclass stops the activity.
        viewModel.pause()
        super.onStop()
    }
}
