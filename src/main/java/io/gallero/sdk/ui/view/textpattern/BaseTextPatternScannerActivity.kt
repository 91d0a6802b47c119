/*
 * Base activity that hosts the text pattern scanner camera screen. In create it reads an optional
 * configuration from the launch intent, inflates the camera view and collects the permission and
 * scanner view-model flows in lifecycleScope. It then applies the configuration and, if the
 * scanner view model reports it is initialized, attaches both view models to the view. Navigation
 * events from both view models go to one handler, which cancels, reports an invalid license,
 * returns a scan result or drives the camera permission flow.
 */
package io.gallero.sdk.ui.view.textpattern

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.textpattern.databinding.GalleroSdkActivityTextPatternScannerCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.textpattern.configuration.TextPatternScannerConfigurationHelper
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerJsonConfiguration
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerNativeConfiguration
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStepResult
import io.gallero.sdk.util.log.LoggerProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseTextPatternScannerActivity : NFBaseActivity() {

    val viewModel: TextPatternScannerCameraViewModel by viewModels { factory }

    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    /**
     * This must be injected before viewModel or permissionViewModel is first read, because both
     * lazy delegates build their view model with it.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private lateinit var binding: GalleroSdkActivityTextPatternScannerCameraBinding

    /**
     * Holds the configuration set in create until applyConfiguration hands it to the view model
     * and camera view.
     */
    private val configurationHelper = TextPatternScannerConfigurationHelper()

    private lateinit var textPatternCameraView: TextPatternCameraView

    @SuppressLint("InlinedApi")
    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The configuration bundle is optional. Without it, or without a JSON configuration inside
        // it, the helper is never given a configuration, while a missing native configuration is
        // passed on as null.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.also { bundle ->
            val configuration =
                bundle.getParcelable<TextPatternScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
            if (configuration != null) {
                val nativeConfiguration =
                    bundle.getParcelable<TextPatternScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                configurationHelper.setConfiguration(configuration, nativeConfiguration)
            }
        }

        binding = GalleroSdkActivityTextPatternScannerCameraBinding
            .inflate(layoutInflater)
        textPatternCameraView = binding.textPatternScannerCameraView
        textPatternCameraView.initCameraView(cameraUiSettings)
        setContentView(binding.root)

        // Each permission value is copied into the scanner view model's cameraOpened flag, so the
        // camera state follows the permission state.
        permissionViewModel.cameraPermissionGranted
            .onEach {
                viewModel.cameraOpened.value = it
            }.launchIn(lifecycleScope)

        // Events from both view models go to the same handler.
        viewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)

        // This must run after inflation, because the helper receives textPatternCameraView, and
        // after the configuration was set from the intent above.
        applyConfiguration(viewModel)

        // If configuration left the view model uninitialized, the activity logs and finishes
        // without calling setResult, so the caller gets RESULT_CANCELED and the view is never
        // given the view models.
        if (!viewModel.isInitialized()) {
            LoggerProvider.logger.e(
                "TextPatternScanner",
                "TextPattern scanning was not initialized: steps are empty!"
            )
            finish()
            return
        }

        textPatternCameraView.attachViewModel(viewModel)
        textPatternCameraView.attachPermissionViewModel(permissionViewModel)
    }


    /**
     * Events that match none of the branches are ignored.
     */
    private fun handleNavigation(navigationEvent: Event) {
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is TextPatternScannerNavigationEvent.TextPatternScannerStepScanned -> finishWithResult(
                navigationEvent.stepResult
            )
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    private fun applyConfiguration(viewModel: TextPatternScannerCameraViewModel) {
        configurationHelper.applyConfigurationValue(
            viewModel,
            textPatternCameraView,
            viewModel.scanner,
            this
        )
    }

    private fun buildResultIntent(result: TextPatternScannerStepResult) =
        Intent().apply {
            // The single step result is wrapped in a one-element Parcelable array under the
            // rtuResult key.
            putExtra("rtuResult", arrayOf<Parcelable>(result))
        }

    fun finishWithResult(result: TextPatternScannerStepResult) {
        setResult(Activity.RESULT_OK, buildResultIntent(result))
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 2726 notifies the permission view model, and all other permission
        // results are ignored.
        if (requestCode == 2726) permissionViewModel.cameraPermissionChanged()
    }

    override fun onStart() {
        super.onStart()
        // Permission is checked again on every start, so coming back to the activity re-evaluates
        // the camera state.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // The scanner is paused before the superclass stops the activity.
        viewModel.pause()
        super.onStop()
    }

}
