/*
 * An abstract activity runs continuous barcode scanning, shows the collected codes in a list sheet
 * under the camera, and returns them to the caller. create reads the configuration from the
 * launching intent, sets up the camera and list views, and then collects three navigation event
 * flows on lifecycleScope. Camera and permission events go to proceedBarcodeNavEvent, which passes
 * barcode selections to the list view model. The list view model's own events go to
 * proceedBatchBarcodeNavEvent, which either beeps or finishes with a result.
 * InternalResultContract builds the launch intent through newIntentInternal and reads the returned
 * intent back into a result.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.camera.setViewAsBottomSafeArea
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeNavigationEvents
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.BatchBarcodeNavEvent
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeMappedResult
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeScannerResult
import io.gallero.sdk.ui.view.base.PermissionEvents
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class InternalBatchBarcodeScannerActivity : BaseBarcodeScannerActivity() {

    /**
     * The view model is created lazily with the inherited factory and is scoped to this activity.
     */
    private val batchBarcodeListViewModel: BatchBarcodeListViewModel by viewModels { factory }
    private val batchBarcodeCameraConfigurationHelper = BatchBarcodeCameraConfigurationHelper()

    private lateinit var batchBarcodeListView: BatchBarcodeListView

    /**
     * Holds the barcodes sent back in the last result intent, so onStop can close their
     * barcodeItem after the result has been delivered; it is empty until finishWithResult runs.
     */
    private var resultsToRelease: List<BarcodeMappedResult> = emptyList()

    override fun create(savedInstanceState: Bundle?) {
        // The outer bundle and the JSON parcelable share the same key, matching what
        // newIntentInternal writes. The native configuration is read only when the JSON one is
        // present, and if either is missing the helper keeps its defaults.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            bundle.getParcelable<BatchBarcodeScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let {
                val customNativeConfiguration = bundle
                    .getParcelable<BatchBarcodeScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                batchBarcodeCameraConfigurationHelper.setConfiguration(it, customNativeConfiguration)
            }
        }
        super.onCreate(savedInstanceState)

        // The non-null assertions throw if the inflated layout lacks these ids.
        barcodeCameraView = findViewById<BarcodeCameraView>(R.id.barcodeCameraView)!!
        batchBarcodeListView = findViewById<BatchBarcodeListView>(R.id.batchBarcodeListView)!!

        barcodeCameraView.initCameraView(cameraUiSettings)

        // Keep the finder above the list bottom sheet
        val finderOverlayView = barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController
        finderOverlayView.setViewAsBottomSafeArea(batchBarcodeListView.listBinding.batchBarcodeBottomSheet)

        // Both views must already be found, because the configuration step writes into them.
        applyConfiguration()

        // Scanning keeps running after a successful read, so barcodes build up in the list instead
        // of stopping at the first one.
        cameraViewModel.setAutoStopOnSuccess(false)

        barcodeCameraView.setBarcodeHighlightedDelegate(batchBarcodeListViewModel.highlightDelegate)

        batchBarcodeListView.attachViewModel(batchBarcodeListViewModel)

        // These collectors are tied to lifecycleScope, so they are cancelled when the activity is
        // destroyed.
        batchBarcodeListViewModel
            .navEvents
            .onEach { proceedBatchBarcodeNavEvent(it) }
            .launchIn(lifecycleScope)

        cameraViewModel
            .navEvents
            .onEach { proceedBarcodeNavEvent(it) }
            .launchIn(lifecycleScope)

        // Permission events share the camera handler, whose when covers the PermissionEvents
        // cases.
        permissionViewModel
            .navEvents
            .onEach { proceedBarcodeNavEvent(it) }
            .launchIn(lifecycleScope)
    }

    override fun finishCurrentState() {
        super.finishCurrentState()
        batchBarcodeListViewModel.onFinishCurrentState()
    }

    override fun onBackPressed() {
        // The list view gets the back press first; default back handling runs only when it returns
        // false.
        val handledByListView = batchBarcodeListView.onBackPressed()
        if (!handledByListView) super.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for request code 2726 make the permission view model re-check camera
        // access.
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // The beep is enabled on every resume when the helper allows it, and it is never turned
        // off here.
        if (batchBarcodeCameraConfigurationHelper.isPlaySuccessBeep) {
            beeper.setBleepEnabled(true)
        }
    }

    override fun onStop() {
        super.onStop()
        // The list is cleared after closing, so a later onStop does not close the same items
        // again.
        resultsToRelease.forEach { it.barcodeItem.close() }
        resultsToRelease = emptyList()
    }

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_batch_barcode_camera

    /**
     * BarcodesScanFinished ends the activity with the collected list, NewBarcodesProcessed plays
     * the beep, and other events are ignored.
     */
    private suspend fun proceedBatchBarcodeNavEvent(event: Event) = when (event) {
        is BatchBarcodeNavEvent.BarcodesScanFinished -> finishWithResult(event.barcodes)
        BatchBarcodeNavEvent.NewBarcodesProcessed -> beeper.playBleepSound()
        else -> Unit
    }

    /**
     * Single BarcodeScanned events are ignored, because the list is filled through
     * BarcodesSelected instead.
     */
    private fun proceedBarcodeNavEvent(event: Event) = when (event) {
        is BarcodeNavigationEvents.BarcodeScanned -> Unit
        is BarcodeNavigationEvents.BarcodesSelected -> batchBarcodeListViewModel.onBarcodeSelected(
            event.selected,
            event.automaticSelection
        )
        CommonNavigationEvent.Cancel -> onCancelScanning()
        CommonNavigationEvent.InvalidLicense -> onCancelScanningLicenseInvalid()
        PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
        PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        BarcodeNavigationEvents.SnappingTimeOut -> onSnappingTimeout()
        else -> Unit
    }

    private fun finishWithResult(barcodes: List<BarcodeMappedResult>) {
        setResult(Activity.RESULT_OK, buildResultIntent(barcodes))
        finish()
    }

    private fun buildResultIntent(barcodes: List<BarcodeMappedResult>): Intent {
        // The barcodes are stored before they are parcelled, so onStop can release them.
        resultsToRelease = barcodes
        return Intent().apply {
            // parseResult reads the result back under the same key.
            putExtra("rtuResult", BarcodeScannerResult(barcodes))
        }
    }

    private fun applyConfiguration() {
        // The default interval is set first, so any value applied by the helper afterwards
        // overrides it.
        applyDefaultConfiguration()
        batchBarcodeCameraConfigurationHelper.applyConfigurationValue(
            barcodeCameraView = barcodeCameraView,
            barcodeCameraViewModel = cameraViewModel,
            batchBarcodeListViewModel = batchBarcodeListViewModel,
            batchBarcodeListView = batchBarcodeListView,
            context = this,
        )
    }

    private fun applyDefaultConfiguration() {
        // An interval of zero is passed as the default, before any configured value replaces it.
        barcodeCameraView.setSuccessfulScanningInterval(BATCH_BARCODE_DEFAULT_SCANNING_INTERVAL)
    }

    abstract class InternalResultContract<R : InternalResult>(
        private val activityClass: Class<*>,
    ) : ActivityResultContract<BatchBarcodeScannerConfiguration, R>() {
        override fun createIntent(context: Context, input: BatchBarcodeScannerConfiguration): Intent =
            newIntentInternal(context, activityClass, input)

        /**
         * A result is parsed only for RESULT_OK with a non-null intent, and then the extra must be
         * present or the assertion throws. For example, code 501 with a null intent gives a null
         * result, isLicenseInvalid true and isAutoCancelledByTimeout false. The timeout flag is
         * read whatever the result code is.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): R = instantiateResult(
            resultCode = resultCode,
            result = intent?.takeIf { resultCode == Activity.RESULT_OK }
                ?.let { it.getParcelableExtra<BarcodeScannerResult>("rtuResult")!! },
            isLicenseInvalid = resultCode == 501,
            sdkIsNotInitialized = resultCode == 502,
            isAutoCancelledByTimeout = intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false,
        )

        abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
        ): R
    }

    /**
     * Combines the parcelled scanner result with the auto-cancel flag from the base activity, so
     * subclasses' result types expose both.
     */
    interface InternalResult :
        GalleroActivityResult<BarcodeScannerResult>,
        BaseBarcodeScannerActivity.AutoCancellableResult

    companion object {
        /**
         * This is the extra key under which the optional formatted data mapper is sent beside the
         * configuration bundle.
         */
        const val FORMATTED_DATA_MAPPER = "FORMATTED_DATA_MAPPER"

        private const val BATCH_BARCODE_DEFAULT_SCANNING_INTERVAL = 0L

        @JvmStatic
        fun <A : Any> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: BatchBarcodeScannerConfiguration,
        ): Intent = Intent(context, activityClass).apply {
            // The nested bundle reuses the keys that create reads back.
            val bundleConfiguration = Bundle().apply {
                putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
                putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeParams)
            }
            // The mapper is added as a top-level extra only when it is non-null.
            scannerConfiguration.nativeParams.formattedDataMapper?.let { mapper ->
                putExtra(FORMATTED_DATA_MAPPER, mapper)
            }
            putExtra("CUSTOM_CONFIGURATION", bundleConfiguration)
        }
    }
}
