/*
 * Runs the medical certificate camera screen for the lifetime of the activity. It reads an
 * optional custom configuration from the launching intent, inflates the camera layout and wires
 * the view-model flows to navigation, permission and error-dialog handling. Navigation events from
 * both view models go to handleNavigation, which finishes with a scanned result, drives the camera
 * permission flow, or cancels. The configuration must be stored on the helper before
 * readDefaultValues and applyConfiguration run, and the defaults are read first so the helper
 * receives a complete error dialog config. A scanned result is kept until onStop so it can be
 * closed after being handed back.
 */
package io.gallero.sdk.ui.view.mc

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.ui.mc.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateScannerConfigurationHelper
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateUserGuidanceStrings
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerJsonConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerNativeConfiguration
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialog
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogInterface
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import snapping.AutoSnappingCallback

abstract class BaseMedicalCertificateScannerActivity : NFBaseActivity(),
    MedicalCertificateErrorDialogInterface {

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    /**
     * Created with the activity, so setConfiguration can be called in create before the layout is
     * set.
     */
    private val configurationHelper = MedicalCertificateScannerConfigurationHelper()
    /**
     * Both view models are created lazily through the injected factory, so the factory must be
     * injected before create first touches them.
     */
    private val viewModel: MedicalCertificateCameraViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }
    private lateinit var mcCameraView: MedicalCertificateCameraView
    /**
     * Null whenever this activity shows no error dialog. It prevents stacking a second dialog and
     * lets the current one be dismissed.
     */
    private var medicalCertificateErrorDialog: MedicalCertificateErrorDialog? = null
    /**
     * Assigned in readDefaultValues and then passed to the configuration helper and to every new
     * error dialog.
     */
    private lateinit var medicalCertificateErrorDialogConfig: MedicalCertificateErrorDialogConfig
    /**
     * Holds the result placed in the returned intent so onStop can close it once the activity
     * stops.
     */
    private var resultToRelease: MedicalCertificateScanningResult? = null

    private fun applyConfiguration(scanner: MedicalCertificateScanner) {
        configurationHelper.applyConfigurationValue(
            viewModel = viewModel,
            view = mcCameraView,
            medicalCertificateScanner = scanner,
            context = this,
            medicalCertificateErrorDialogConfig = medicalCertificateErrorDialogConfig,
        )
    }

    /**
     * Receives events from both view models; an event of any other type matches no branch and is
     * ignored.
     */
    private fun handleNavigation(navigationEvent: Event) {
        when (navigationEvent) {
            is MedicalCertificateNavigationEvent.MedicalCertificateScanned -> {
                processScannedResult(navigationEvent.rtuResult)
            }

            is PermissionEvents.RequestCameraPermission ->
                tryAskCameraPermission()

            is PermissionEvents.ShowCameraPermissionSetting ->
                activateCameraPermission()

            is CommonNavigationEvent.Cancel ->
                cancel()

            is CommonNavigationEvent.InvalidLicense ->
                cancelWithInvalidLicense()
        }
    }

    private fun processScannedResult(result: MedicalCertificateScanningResult) {
        resultToRelease = result
        val intent = Intent()
        // Callers reading the returned intent must use the key "rtuResult".
        intent.putExtra("rtuResult", result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun readDefaultValues() {
        val errorTitle = getString(R.string.gallero_sdk_mc_error_title)
        val errorMessage = getString(R.string.gallero_sdk_mc_error_message)
        val errorButtonText = getString(R.string.gallero_sdk_mc_error_button)
        // Built only from string resources and fixed colors; applyConfiguration later hands this
        // object to the helper.
        medicalCertificateErrorDialogConfig = MedicalCertificateErrorDialogConfig(
            errorTitle,
            errorMessage,
            errorButtonText,
            Color.BLACK,
            false,
            Color.WHITE,
        )
        val initHintText = getString(R.string.gallero_sdk_mc_start_scanning)
        val finderHintText = getString(R.string.gallero_sdk_mc_scanning)
        val processingHintText = getString(R.string.gallero_sdk_mc_processing)
        val snappingHintText = getString(R.string.gallero_sdk_mc_capturing)
        // The constructor takes the hints as initial, finder, snapping, processing, which differs
        // from the order in which the strings are read above.
        viewModel.hintValues = (
            MedicalCertificateUserGuidanceStrings(
                initHintText,
                finderHintText,
                snappingHintText,
                processingHintText
            )
        )
    }

    override fun create(savedInstanceState: Bundle?) {
        // The custom configuration is optional: if the bundle extra or the parcelable under
        // "CUSTOM_CONFIGURATION" is missing, nothing is set, and the native configuration may be
        // null even when the JSON one exists.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")
            ?.let { bundle: Bundle ->
                bundle.getParcelable<MedicalCertificateScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
                    ?.let { jsonConfiguration: MedicalCertificateScannerJsonConfiguration ->
                        val nativeConfiguration =
                            bundle.getParcelable<MedicalCertificateScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                        configurationHelper.setConfiguration(
                            jsonConfiguration,
                            nativeConfiguration
                        )
                    }
            }
        setContentView(R.layout.gallero_sdk_activity_mc_camera)
        super.onCreate(savedInstanceState)

        viewModel.navEvents
            .onEach { navigationEvent ->
                handleNavigation(navigationEvent)
            }
            .launchIn(lifecycleScope)
        permissionViewModel.navEvents
            .onEach(::handleNavigation)
            .launchIn(lifecycleScope)
        // The camera-opened state mirrors the permission grant. Writing .value here means the
        // concrete view model exposes a mutable flow behind the read-only interface property.
        permissionViewModel.cameraPermissionGranted
            .onEach { granted ->
                viewModel.cameraOpened.value = granted
            }
            .launchIn(lifecycleScope)
        viewModel.showErrorDialog
            .onEach { showErrorDialog ->
                if (showErrorDialog) {
                    // A null reference counts as not visible, so a new dialog is created only when
                    // none is currently showing.
                    if (medicalCertificateErrorDialog?.isVisible != true) {
                        medicalCertificateErrorDialog = MedicalCertificateErrorDialog
                            .newInstance(medicalCertificateErrorDialogConfig)
                            .apply {
                                show(supportFragmentManager, "ErrorDialog")
                            }
                    }
                } else {
                    // Clearing the reference ensures the next true value creates a fresh dialog.
                    medicalCertificateErrorDialog?.dismiss()
                    medicalCertificateErrorDialog = null
                }
            }
            .launchIn(lifecycleScope)

        mcCameraView = findViewById<MedicalCertificateCameraView>(R.id.mcCameraView)!!
        mcCameraView.initCameraView(cameraUiSettings)
        mcCameraView.snappingCallback = object : AutoSnappingCallback {
            // Each auto snap is reported to the view model, and false is returned regardless.
            override fun onAutoSnapping(): Boolean {
                viewModel.onSnapping()
                return false
            }
        }
        // Defaults must exist before applyConfiguration, which needs the error dialog config and
        // the hint values.
        readDefaultValues()
        applyConfiguration(viewModel.scanner)
        // The view models are attached only after configuration has been applied to the view.
        mcCameraView.attachViewModel(viewModel)
        mcCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onPause() {
        viewModel.pause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any other request code is handled by the superclass call alone.
        when (requestCode) {
            // camera permission request code
            2726 ->
                permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecking on every resume picks up permission changes made while the activity was in
        // the background, for example in system settings.
        permissionViewModel.checkPermission()
    }

    /**
     * A retry from the error dialog resets the view model and then re-runs the permission check.
     */
    override fun onRetry() {
        viewModel.onRetryClicked()
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        super.onStop()
        // After closing, the field is cleared, so later stops do nothing.
        resultToRelease?.close()
        resultToRelease = null
    }
}
