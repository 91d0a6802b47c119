/*
 * Base activity for the document scanner camera screen. It reads an optional custom configuration
 * from the intent, builds the camera view and wires two view models into it. Permission results
 * drive the camera view model's cameraOpened state, and navigation events from both view models
 * pass through one dispatcher. Subclasses decide how a closed snapping session ends.
 */
package io.gallero.sdk.ui.view.camera

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationHelper
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerNativeConfiguration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseDocumentScannerActivity : NFBaseActivity() {

    /**
     * Must be assigned before either view model is first read, since both lazy viewModels
     * delegates build through it.
     */
    lateinit var factory: ViewModelProvider.Factory

    val cameraViewModel: DocumentScannerCameraViewModel by viewModels { factory }
    val permissionViewModel: PermissionViewModel by viewModels { factory }
    private val configurationHelper = DocumentScannerConfigurationHelper()

    private lateinit var binding: GalleroSdkActivityCameraBinding

    /**
     * Maps navigation events from both view models to activity actions, and any other event is
     * ignored.
     */
    private fun proceedNavigationEvent(event: Event) {
        when (event) {
            CommonNavigationEvent.Cancel -> cancel()
            is DocumentScannerNavigationEvent.CloseSnapping -> closeSnapping(event)
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            else -> {
            }
        }
    }

    override fun create(savedInstanceState: Bundle?) {
        // Without the bundle or its JSON configuration, the helper is left untouched, while the
        // native part is optional and may be null.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let {
            val jsonConfiguration: DocumentScannerJsonConfiguration = it.getParcelable("CUSTOM_CONFIGURATION") ?: return@let
            val nativeConfiguration: DocumentScannerNativeConfiguration? = it.getParcelable("NATIVE_CUSTOM_CONFIGURATION")
            configurationHelper.setConfiguration(
                jsonConfiguration,
                nativeConfiguration
            )
        }

        binding = GalleroSdkActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        super.onCreate(savedInstanceState)

        binding.cameraView.initCameraView(
            cameraUiSettings
        )

        // Collectors start here, before onStart calls checkPermission, because the permission flow
        // keeps no replay and an earlier result would be dropped.
        permissionViewModel.cameraPermissionGranted.onEach {
            cameraViewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach {
            proceedNavigationEvent(it)
        }.launchIn(lifecycleScope)
        cameraViewModel.navEvents.onEach {
            proceedNavigationEvent(it)
        }.launchIn(lifecycleScope)

        configurationHelper.applyConfiguration(
            this,
            binding,
            cameraViewModel
        )

        binding.cameraView.attachPermissionViewModel(permissionViewModel)
        binding.cameraView.attachViewModel(cameraViewModel)
    }

    override fun finishCurrentState() {
        cameraViewModel.onFinishCurrentState()
    }

    abstract fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping)

    /**
     * Super is not called, so back never finishes the activity directly and the view model decides
     * what happens.
     */
    override fun onBackPressed() {
        cameraViewModel.onCancelClicked()
    }

    /**
     * A key the view model handles is consumed, and other keys fall through to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when {
            cameraViewModel.onKeyEvent(keyCode) -> return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only this request code is handled, and it re-reads the permission without asking again.
        when (requestCode) {
            // camera permission request
            2726 -> permissionViewModel.cameraPermissionChanged()
        }
    }

    /**
     * The permission is rechecked each time the activity becomes visible, so a grant made in
     * system settings is seen on return, and a denial triggers a new request.
     */
    override fun onStart() {
        super.onStart()
        permissionViewModel.checkPermission()
    }

    /**
     * The camera view model is paused whenever the activity stops being visible.
     */
    override fun onStop() {
        super.onStop()
        cameraViewModel.pause()
    }
}
