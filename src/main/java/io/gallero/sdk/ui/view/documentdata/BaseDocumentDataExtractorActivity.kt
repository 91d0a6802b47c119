/*
 * Runs a document-data scanning screen that pairs a camera view with a field-list bottom sheet,
 * each driven by its own view model built from one shared factory. On create it reads optional
 * custom configuration from the intent, binds the views and feeds camera permission state into the
 * camera model. Navigation events from all three view models go through one handler that finishes,
 * cancels or asks for permission. Results are returned in an intent extra, then closed when the
 * screen stops.
 */
package io.gallero.sdk.ui.view.documentdata

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.ui.camera.setViewAsBottomSafeArea
import io.gallero.sdk.ui.documentdata.databinding.GalleroSdkActivityDocumentDataCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.documentdata.configuration.DocumentDataConfigurationHelper
import io.gallero.sdk.ui.view.documentdata.configuration.json.DocumentDataExtractorNativeConfiguration
import io.gallero.sdk.ui.view.documentdata.configuration.json.DocumentDataExtractorScreenJsonConfiguration
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataFieldListView
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataFieldListViewModel
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataViewConfiguration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseDocumentDataExtractorActivity : NFBaseActivity() {

    private val configurationHelper = DocumentDataConfigurationHelper()

    lateinit var cameraView: DocumentDataCameraView
    lateinit var fieldListView: DocumentDataFieldListView

    /**
     * The three view models below read this factory lazily, so it must be assigned before any of
     * them is first accessed, or the lateinit access throws.
     */
    lateinit var factory: ViewModelProvider.Factory

    val cameraViewModel by viewModels<DocumentDataCameraViewModel> { factory }

    val fieldListViewModel by viewModels<DocumentDataFieldListViewModel> { factory }

    val permissionViewModel by viewModels<PermissionViewModel> { factory }

    // Results handed back to the caller; they are closed once the screen stops.
    private var resultsToRelease = emptyList<DocumentDataExtractionResult>()

    private fun applyConfiguration() {
        // Starts from defaults built for this activity and lets the helper overwrite them with
        // custom values. It needs cameraView and fieldListView to be bound already.
        val viewConfiguration = DocumentDataViewConfiguration.prepareDefault(this)
        configurationHelper.applyConfigurationValue(
            cameraViewModel,
            cameraView,
            fieldListView,
            viewConfiguration,
            this
        )
        fieldListView.configuration = viewConfiguration
        cameraView.appearanceConfiguration = viewConfiguration
    }

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The JSON configuration sits in a bundle stored under the same key. The native
        // configuration is only read when the JSON one exists, and it may still be null.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            bundle.getParcelable<DocumentDataExtractorScreenJsonConfiguration>(
                "CUSTOM_CONFIGURATION"
            )?.let { jsonConfig ->
                val nativeConfig =
                    bundle.getParcelable<DocumentDataExtractorNativeConfiguration>(
                        "NATIVE_CUSTOM_CONFIGURATION"
                    )
                configurationHelper.setConfiguration(jsonConfig, nativeConfig)
            }
        }

        val binding = GalleroSdkActivityDocumentDataCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        cameraView = binding.documentDataCameraView
        fieldListView = binding.documentDataListView

        cameraView.initCameraView(cameraUiSettings)

        cameraView.binding.finderOverlay.setViewAsBottomSafeArea(
            fieldListView.binding.documentDataBottomSheet
        )

        // Each permission value sets both flags, so a revoked permission also marks the camera as
        // closed.
        permissionViewModel.cameraPermissionGranted.onEach {
            cameraViewModel.onPermissionGranted.value = it
            cameraViewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)

        // Collection runs in lifecycleScope, so these collectors stop when the activity is
        // destroyed.
        permissionViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)
        cameraViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)
        fieldListViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)

        // Runs after the helper has received any custom configuration, so custom values override
        // the defaults.
        applyConfiguration()
        cameraView.attachPermissionViewModel(permissionViewModel)
        cameraView.attachViewModel(cameraViewModel)
        fieldListView.attachViewModel(fieldListViewModel)
    }

    private fun proceedNavEvent(nav: Event) {
        // A non-exhaustive when statement, so any other Event is ignored.
        when (nav) {
            is DocumentDataNavigationEvent.DocumentDataExtractionFinished ->
                finishWithResult(nav.resultDocuments)
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    fun finishWithResult(resultDocuments: List<DocumentDataExtractionResult>) {
        // The same result objects are put in the intent and kept here. onStop closes them after
        // finish, once the caller has its copy.
        resultsToRelease = resultDocuments
        setResult(Activity.RESULT_OK, buildResultIntent(resultDocuments))
        finish()
    }

    private fun buildResultIntent(resultDocuments: List<DocumentDataExtractionResult>) =
        Intent().also { intent ->
            intent.putExtra(
                "rtuResult",
                ArrayList<DocumentDataExtractionResult>(resultDocuments)
            )
        }

    override fun onBackPressed() {
        // The field list gets the first chance to consume back. Default handling runs only when it
        // returns false.
        if (!fieldListView.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only this request code triggers a re-evaluation of camera permission. Every result is
        // still passed to the superclass.
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()
        // Checked on every start, so a permission granted or revoked in system settings while the
        // screen was hidden is picked up.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        super.onStop()
        cameraViewModel.pause()
        // Resetting to an empty list keeps a later onStop from closing the same results twice.
        resultsToRelease.forEach { it.close() }
        resultsToRelease = emptyList()
    }
}
