/*
 * Runs the barcode camera screen: it reads scanner settings from the launch intent, wires
 * navigation events from the camera and permission view models to one handler, and ends the
 * activity with a parcelled result. The settings travel as one bundle built by newIntentInternal
 * and unpacked in create before super.onCreate. A scan or selection stops the preview, waits an
 * optional delay, plays a beep, sets RESULT_OK and finishes. InternalResultContract turns the
 * returned code and extras back into a typed result. The barcodes of the last result built are
 * closed in onStop.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialog
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogInterface
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeDialogFormat
import io.gallero.sdk.ui.view.base.PermissionEvents
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Barcode Scanner internally used [AppCompatActivity]
 */
abstract class InternalBarcodeScannerActivity : BaseBarcodeScannerActivity(), BarcodeConfirmationDialogInterface {

    /**
     * Receives the parsed configuration in create. onResume later reads it to decide whether the
     * success beep is enabled.
     */
    private val barcodeCameraConfigurationHelper = BarcodeCameraConfigurationHelper()
    /**
     * Assigned in create just before applyConfiguration. Both applyConfiguration and
     * showConfirmationDialog read it, so neither may run before create reaches that point.
     */
    private lateinit var confirmationDialogConfig: BarcodeConfirmationDialogConfiguration
    /**
     * Only the most recently built result is kept here. onStop resets it to null, so each stored
     * result is closed at most once.
     */
    private var resultsToRelease: BarcodeScannerResult? = null

    private fun applyConfiguration() {
        // Must run after barcodeCameraView is initialised and the dialog configuration is built,
        // because both are passed in here.
        barcodeCameraConfigurationHelper.applyConfigurationValue(
            cameraViewModel,
            barcodeCameraView,
            confirmationDialogConfig
        )
    }

    private fun buildResultIntent(
        barcodeScanningResult: BarcodeScannerResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null,
    ): Intent {
        // the barcodes of this result are closed in onStop
        resultsToRelease = barcodeScanningResult
        // These extra keys must match the ones parseResult reads: "rtuResult" and the two path
        // constants.
        return Intent().also { intent ->
            intent.putExtra(
                "rtuResult",
                barcodeScanningResult
            )
            // A null path leaves the extra unset, so parseResult reads null for it.
            barcodeImagePath?.also {
                intent.putExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA, it)
            }
            barcodePreviewFramePath?.also {
                intent.putExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA, it)
            }
        }
    }

    private fun finishWithResult(
        result: BarcodeScannerResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null,
    ) {
        // Inside the coroutine the beep plays first, then setResult, then finish. Setting the
        // result before finish is what delivers it to the caller.
        lifecycleScope.launch {
            beeper.playBleepSound()
            returnSuccessResult(result, barcodeImagePath, barcodePreviewFramePath)
            finish()
        }
    }

    /**
     * The attribute is resolved to a resource id and then read as a boolean. The theme must define
     * it as a reference, because an unresolved value yields id 0, which getBoolean cannot load.
     */
    private fun getBool(context: Context, @AttrRes booleanAttr: Int): Boolean {
        val resources = context.resources
        val value = context.obtainStyledAttributes(intArrayOf(booleanAttr)).run {
            try {
                getResourceId(0, 0)
            } finally {
                // Recycling in finally returns the TypedArray even if reading the id throws.
                recycle()
            }
        }.let { resources.getBoolean(it) }

        return value
    }

    /**
     * Like getBool, this needs the attribute to reference a color resource rather than a literal
     * color, since only a reference yields a usable id.
     */
    private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
        val resourceId = context.obtainStyledAttributes(intArrayOf(colorAttr)).run {
            try {
                getResourceId(0, 0)
            } finally {
                recycle()
            }
        }

        return ContextCompat.getColor(context, resourceId)
    }

    // Barcode Event Handler
    private fun proceedBarcodeNavEvent(event: Event) {
        // Handles events from both view models. Events that match no branch are ignored.
        when (event) {
            is BarcodeNavigationEvents.BarcodeScanned -> {
                // The preview stops at once, so no further scans arrive while the delay runs.
                barcodeCameraView.cameraBinding.barcodeScannerView.viewController.stopPreview()
                // A null delay means finish immediately. For example, 500 finishes half a second
                // after the scan.
                val delayAfterScan = event.delayAfterScanMs ?: 0L
                barcodeCameraView.postDelayed(
                    { finishWithResult(event.result, event.barcodeImagePath, event.barcodePreviewFramePath) },
                    delayAfterScan
                )
            }
            is BarcodeNavigationEvents.BarcodesSelected -> {
                barcodeCameraView.cameraBinding.barcodeScannerView.viewController.stopPreview()
                // Only automatic selection honours the configured delay. A manual selection is
                // still posted, but with 0 ms.
                val delayAfterScanMs = if (event.automaticSelection) {
                    event.delayAfterScanMs ?: 0L
                } else {
                    0L
                }
                barcodeCameraView.postDelayed({
                    val barcodeItems = event.selected
                    // Selected items are wrapped as a successful result with no image paths, so
                    // the path extras stay absent.
                    val result = BarcodeScannerResult(barcodes = barcodeItems, success = true)
                    finishWithResult(result)
                }, delayAfterScanMs)
            }
            is BarcodeNavigationEvents.ShowConfirmationDialog -> showConfirmationDialog(event.result)

            // Common navigation events
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            BarcodeNavigationEvents.SnappingTimeOut -> onSnappingTimeout()

            // Permission navigation events
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    private fun returnSuccessResult(
        barcodeScanningResult: BarcodeScannerResult,
        barcodeImagePath: String?,
        barcodePreviewFramePath: String?
    ) {
        val resultIntent = buildResultIntent(barcodeScanningResult, barcodeImagePath, barcodePreviewFramePath)
        setResult(Activity.RESULT_OK, resultIntent)
    }

    /**
     * The view model is told that confirmation is pending before the dialog appears. The dialog
     * answers through onBarcodeConfirmed or onBarcodeRejected.
     */
    private fun showConfirmationDialog(result: BarcodeScannerResult) = runOnUiThread {
        cameraViewModel.onResultConfirmationPending()
        val dialog = BarcodeConfirmationDialog.newInstance(confirmationDialogConfig, result)
        dialog.show(supportFragmentManager, CONFIRMATION_DIALOG_TAG)
    }

    /**
     * Adds the two optional image paths to the common result and auto-cancel fields.
     */
    interface InternalResult : GalleroActivityResult<BarcodeScannerResult>,
        BaseBarcodeScannerActivity.AutoCancellableResult {
        val barcodeImagePath: String?
        val barcodePreviewFramePath: String?
    }

    /**
     * Subclasses supply only instantiateResult. Intent building and result parsing are shared
     * here.
     */
    @Suppress("UNCHECKED_CAST")
    abstract class InternalResultContract<R : InternalResult>(
        private val activityClass: Class<*>,
    ) : ActivityResultContract<BarcodeScannerConfiguration, R>() {

        override fun createIntent(context: Context, input: BarcodeScannerConfiguration): Intent =
            newIntentInternal(context, activityClass, input)

        /**
         * The scanner result is read only when the code is RESULT_OK and an intent exists. In that
         * case a missing "rtuResult" extra throws at the !! or the cast. Code 501 flags an invalid
         * license and 502 an uninitialised SDK. A timeout needs RESULT_CANCELED plus a true
         * timeout extra. Paths are read whatever the code.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): R {
            val scannerResult =
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    intent.getParcelableExtra<Parcelable>(
                        "rtuResult"
                    )!! as BarcodeScannerResult
                } else {
                    null
                }

            return instantiateResult(
                resultCode = resultCode,
                result = scannerResult,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502,
                isAutoCancelledByTimeout = resultCode == Activity.RESULT_CANCELED &&
                    (intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false),
                barcodeImagePath = intent?.getStringExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA),
                barcodePreviewFramePath = intent?.getStringExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA),
            )
        }

        abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?,
        ): R
    }

    // Lifecycle Event Handler
    override fun create(savedInstanceState: Bundle?) {
        // Configuration is applied before super.onCreate. The helper is called only when the JSON
        // configuration is present, and the native configuration may be null.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.getParcelable<BarcodeScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
            ?.let {
                barcodeCameraConfigurationHelper.setConfiguration(
                    config = it,
                    nativeConfig = intent
                        .getBundleExtra("CUSTOM_CONFIGURATION")?.getParcelable<BarcodeScannerNativeConfiguration>(
                            "NATIVE_CUSTOM_CONFIGURATION"
                        )
                )
            }

        super.onCreate(savedInstanceState)

        // The view is looked up after super.onCreate. The !! throws if the layout has no
        // barcodeCameraView.
        barcodeCameraView = findViewById<BarcodeCameraView>(R.id.barcodeCameraView)!!

        barcodeCameraView.initCameraView(cameraUiSettings)

        // Defaults come from string resources and theme attributes. applyConfiguration receives
        // this object immediately afterwards.
        confirmationDialogConfig = BarcodeConfirmationDialogConfiguration(
            resultWithConfirmationEnabled = true,
            title = getString(R.string.barcode_confirmation_dialog_title),
            message = null,
            confirmButtonTitle = getString(R.string.barcode_confirmation_dialog_confirm),
            retryButtonTitle = getString(R.string.barcode_confirmation_dialog_retry),
            buttonsAccentColor = getColor(this, R.attr.barcode_confirmation_dialog_accent_color),
            isConfirmButtonFilled = getBool(this, R.attr.barcode_confirmation_dialog_confirm_button_filled),
            filledConfirmButtonTextColor = getColor(this, R.attr.barcode_confirmation_dialog_confirm_button_filled_text_color),
            dialogTextFormat = BarcodeDialogFormat.TYPE_AND_CODE
        )

        // Both flows are collected in lifecycleScope, so collection ends with the activity's
        // lifecycle.
        applyConfiguration()

        // Camera Module Event Handler
        cameraViewModel.navEvents.onEach(this::proceedBarcodeNavEvent).launchIn(lifecycleScope)

        // Permission Event Handler
        permissionViewModel.navEvents.onEach(this::proceedBarcodeNavEvent).launchIn(lifecycleScope)
    }

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_barcode_camera

    /**
     * Hands the confirmed result back to the view model instead of finishing here.
     */
    override fun onBarcodeConfirmed(result: BarcodeScannerResult) =
        cameraViewModel.onResultConfirmed(result)

    /**
     * Rejecting the dialog restarts scanning rather than cancelling the activity.
     */
    override fun onBarcodeRejected() = cameraViewModel.onRestartScanning()

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only request code 2726 triggers a recheck of the camera permission. Other codes get
            // only the superclass handling.
            2726 -> permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // The beep is only ever switched on here, never off.
        if (barcodeCameraConfigurationHelper.isPlaySuccessBeep) {
            beeper.setBleepEnabled(true)
        }
    }

    override fun onStop() {
        super.onStop()
        // close the barcode items of the returned result
        resultsToRelease?.barcodes?.forEach { it.close() }
        resultsToRelease = null
    }

    companion object {
        private const val CONFIRMATION_DIALOG_TAG = "BarcodeConfirmationFragmentTAG"
        const val SCANNED_BARCODE_IMAGE_PATH_EXTRA =
            "scannedBarcodeImagePath"
        const val SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA =
            "scannedBarcodePreviewFramePath"

        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: BarcodeScannerConfiguration
        ): Intent {
            // Both configurations go into one bundle, stored under the same "CUSTOM_CONFIGURATION"
            // key that create reads. Inside that bundle the JSON params sit under that key and the
            // native params under "NATIVE_CUSTOM_CONFIGURATION".
            return Intent(context, activityClass)
                .also {
                    val config = Bundle()
                    val configurationKey = "CUSTOM_CONFIGURATION"
                    config.putParcelable(configurationKey, scannerConfiguration.params)

                    config.putParcelable(
                        "NATIVE_CUSTOM_CONFIGURATION",
                        scannerConfiguration.nativeParams
                    )

                    it.putExtra(configurationKey, config)
                }
        }
    }
}
