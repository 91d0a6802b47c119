/*
 * Runs the camera screen of the finder document scanner: it reads an optional configuration from
 * the launching intent, inflates the camera layout and wires a camera view model and a permission
 * view model to the camera view. The permission view model's granted state is copied into the
 * camera view model's cameraOpened flag. Navigation events from both view models are collected on
 * the lifecycle scope and handled in one dispatcher. Subclasses decide how snapping is closed.
 */
package io.gallero.sdk.ui.view.camera

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkActivityFinderCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfigurationHelper
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerNativeConfiguration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

// Base camera screen of the finder document scanner; subclasses decide how the snapping view is closed.
abstract class BaseFinderDocumentScannerActivity : NFBaseActivity() {

    val cameraViewModel: DocumentScannerCameraViewModel by viewModels { factory }
    val permissionViewModel: PermissionViewModel by viewModels { factory }
    private lateinit var binding: GalleroSdkActivityFinderCameraBinding

    /**
     * Both view models read this factory lazily, so it must be assigned before either of them is
     * first accessed.
     */
    lateinit var factory: ViewModelProvider.Factory

    private val configurationHelper = FinderDocumentScannerConfigurationHelper()

    abstract fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping)

    override fun finishCurrentState() {
        cameraViewModel.onFinishCurrentState()
    }

    override fun create(savedInstanceState: Bundle?) {
        // A configuration is applied only when the bundle and its JSON configuration are both
        // present; the native configuration may be absent and is passed as null.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            bundle.getParcelable<FinderDocumentScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let {
                configurationHelper.setConfiguration(
                    it,
                    bundle.getParcelable<FinderDocumentScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                )
            }
        }

        binding = GalleroSdkActivityFinderCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The base onCreate runs only after the layout has been inflated and set as the content
        // view.
        super.onCreate(savedInstanceState)

        binding.cameraView.initCameraView(cameraUiSettings)

        permissionViewModel.cameraPermissionGranted.onEach {
            cameraViewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)

        permissionViewModel.navEvents.onEach {
            proceedNavigationEvent(it)
        }.launchIn(lifecycleScope)

        cameraViewModel.navEvents.onEach {
            proceedNavigationEvent(it)
        }.launchIn(lifecycleScope)

        // The configuration is applied before either view model is attached to the camera view.
        configurationHelper.applyConfiguration(this, binding, cameraViewModel)
        binding.cameraView.attachPermissionViewModel(permissionViewModel)
        binding.cameraView.attachViewModel(cameraViewModel)
    }

    override fun onBackPressed() {
        // Back presses go to the view model's cancel handling, and the default back behaviour is
        // never run.
        cameraViewModel.onCancelClicked()
    }

    /**
     * A key is consumed when the view model handles it; otherwise it falls through to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        if (cameraViewModel.onKeyEvent(keyCode)) true else super.onKeyDown(keyCode, event)

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for request code 2726 make the permission view model re-evaluate; other
        // results go only to the base class.
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        super.onStop()
        cameraViewModel.pause()
    }

    /**
     * A matching event is routed to its handler; any other event does nothing.
     */
    private fun proceedNavigationEvent(navigationEvent: Event) {
        when (navigationEvent) {
            CommonNavigationEvent.Cancel -> cancel()
            is DocumentScannerNavigationEvent.CloseSnapping -> closeSnapping(navigationEvent)
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }
}
