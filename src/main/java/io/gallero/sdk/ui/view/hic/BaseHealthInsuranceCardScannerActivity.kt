package io.gallero.sdk.ui.view.hic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkActivityHicCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfigurationHelper
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeConfiguration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * An activity that provides UI and functionality for HIC scanning.
 *
 * After a Health Insurance Card has been recognized, the result is returned as an
 * [EuropeanHealthInsuranceCardRecognitionResult] extra of the result intent under the "rtuResult" key.
 *
 * The UI of this screen can be customized with a configuration bundle passed in the
 * "CUSTOM_CONFIGURATION" intent extra.
 */
abstract class BaseHealthInsuranceCardScannerActivity : NFBaseActivity() {
    /**
     * Assigned in create before any other use, so reading it before create runs throws an
     * uninitialized-property error.
     */
    private lateinit var fragmentBinding: GalleroSdkActivityHicCameraBinding

    /**
     * Must be assigned before either view model below is first read, because both lazy delegates
     * build their instances through this factory.
     */
    lateinit var factory: ViewModelProvider.Factory

    val healthInsuranceCardCameraViewModel: HealthInsuranceCardCameraViewModel by viewModels {
        factory
    }

    val permissionViewModel: PermissionViewModel by viewModels {
        factory
    }

    /**
     * Holds the optional custom configuration read at the start of create and later applies it to
     * the inflated views.
     */
    val configHelper = HealthInsuranceCardScannerConfigurationHelper()

    public override fun create(savedInstanceState: Bundle?) {
        // Without this bundle extra, or without a JSON configuration inside it, nothing is passed
        // to the helper here.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            val configuration = bundle.getParcelable<HealthInsuranceCardScannerJsonConfiguration>(
                "CUSTOM_CONFIGURATION"
            )
            configuration?.let {
                // The native configuration is read only when a JSON configuration exists, and it
                // may be passed on as null.
                val nativeConfig = bundle.getParcelable<HealthInsuranceCardScannerNativeConfiguration>(
                    "NATIVE_CUSTOM_CONFIGURATION"
                )
                configHelper.setConfiguration(it, nativeConfig)
            }
        }

        fragmentBinding = GalleroSdkActivityHicCameraBinding.inflate(layoutInflater)
        setContentView(fragmentBinding.root)
        super.onCreate(savedInstanceState)

        fragmentBinding.hicCameraView.initCameraView(cameraUiSettings)

        // Each permission value is mirrored into cameraOpened, so a denied permission keeps the
        // camera closed; collectors launched in lifecycleScope stop when the activity is
        // destroyed.
        permissionViewModel.cameraPermissionGranted.onEach { permissionGranted ->
            healthInsuranceCardCameraViewModel.cameraOpened.value = permissionGranted
        }.launchIn(lifecycleScope)

        // Both view models' navigation streams feed the same handler, so scan results and
        // permission prompts are routed in one place.
        healthInsuranceCardCameraViewModel.navEvents.onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents.onEach {
            handleNavigation(it)
        }.launchIn(lifecycleScope)

        // Runs after the configuration step at the top of create, so custom values reach the
        // binding and camera view model before the view models are attached to the camera view.
        configHelper.applyConfigurationValue(fragmentBinding, healthInsuranceCardCameraViewModel)

        fragmentBinding.hicCameraView.attachViewModel(healthInsuranceCardCameraViewModel)
        fragmentBinding.hicCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only this request code triggers a permission recheck; results for other codes are
        // handled only by the base class call above.
        if (requestCode == 2726)
            permissionViewModel.cameraPermissionChanged()
    }

    override fun onStart() {
        super.onStart()
        // Rechecked on every start, so a permission change made while the activity was stopped is
        // seen when it returns.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        healthInsuranceCardCameraViewModel.pause()
        super.onStop()
    }

    private fun buildResultIntent(healthInsuranceCardRecognitionResult: EuropeanHealthInsuranceCardRecognitionResult): Intent {
        val data = Intent()
        data.putExtra("rtuResult", healthInsuranceCardRecognitionResult)
        return data
    }

    private fun finishWithResult(
        healthInsuranceCardRecognitionResult: EuropeanHealthInsuranceCardRecognitionResult
    ) {
        // The result is set with RESULT_OK before finish, so the caller receives the recognition
        // result.
        this.setResult(Activity.RESULT_OK, buildResultIntent(healthInsuranceCardRecognitionResult))
        finish()
    }

    private fun handleNavigation(navigationEvent: Event) {
        // Events not listed here fall through this when statement and are ignored; a
        // HealthInsuranceCardScanned event ends the activity with its result, while Cancel defers
        // to the base class's cancel.
        when (navigationEvent) {
            CommonNavigationEvent.Cancel -> cancel()
            is EhicNavigationEvent.HealthInsuranceCardScanned -> finishWithResult(navigationEvent.healthInsuranceCardRecognitionResult)
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }
}
