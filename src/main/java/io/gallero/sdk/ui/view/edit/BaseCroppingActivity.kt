/*
 * Shared cropping screen logic: it reads the cropping configuration from the launch intent,
 * inflates the layout, checks the license, then turns navigation events from the
 * EditPolygonViewModel into activity results. The configuration is stored in the helper before any
 * view exists and applied to the binding only after inflation. A saved page is returned with
 * RESULT_OK under the key rtuResult, and an invalid license ends the activity with result code
 * 501.
 */
package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import io.gallero.sap.SapManager
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkActivityCroppingBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationHelper
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration

import javax.inject.Inject

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseCroppingActivity : NFBaseActivity() {

    private lateinit var binding: GalleroSdkActivityCroppingBinding

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var sapManager: SapManager

    /**
     * Created on first access using the injected factory, so factory must be injected before
     * viewModel is read.
     */
    private val viewModel: EditPolygonViewModel by viewModels { factory }

    private val configurationHelper = CroppingConfigurationHelper()

    override fun create(savedInstanceState: Bundle?) {
        // Get the custom configuration from the extra data.
        val bundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        if (bundle != null) {
            val jsonConfiguration = bundle.getParcelable<CroppingJsonConfiguration>("CUSTOM_CONFIGURATION")
            // The native configuration is passed to the helper only when a JSON configuration is
            // present; without the bundle or its JSON entry, setConfiguration is not called here.
            if (jsonConfiguration != null) {
                val nativeConfiguration = bundle
                    .getParcelable<CroppingNativeConfiguration?>("NATIVE_CUSTOM_CONFIGURATION")
                // Set the configuration via the helper instance.
                configurationHelper.setConfiguration(jsonConfiguration, nativeConfiguration)
            }
        }


        super.onCreate(savedInstanceState)

        binding = GalleroSdkActivityCroppingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Close the cropping activity if the license is not valid
        if (!sapManager.getLicenseInfo().isValid) {
            // Result code 501 is the code that the result contract maps to isLicenseInvalid.
            closeEditLicenseInvalid()
        }

        // Collected in lifecycleScope, so collection stops when the activity is destroyed.
        viewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)

        // Apply the configuration to the view
        configurationHelper.applyConfiguration(binding, this)

        binding.polygonView.attachViewModel(viewModel)
    }

    private fun handleNavigation(navigationEvent: Event) {
        // Events of any other type fall through the when and are ignored.
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> {
                cancel()
            }

            is CommonNavigationEvent.InvalidLicense -> {
                cancelWithInvalidLicense()
            }

            is EditPolygonNavigationEvent.Save -> {
                closeEdit(navigationEvent.page)
            }
        }
    }

    /**
     * Should be called with the result of the crop operation.
     * The [Page] param is the result of cropping.
     */
    private fun closeEdit(resultPage: Page) {
        val data = Intent()
        // The Parcelable cast selects the Parcelable overload of putExtra; the result contract
        // reads the page back from the same rtuResult key.
        data.putExtra("rtuResult", resultPage as Parcelable)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun closeEditLicenseInvalid() {
        setResult(501)
        finish()
    }

}
