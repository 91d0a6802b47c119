/*
 * Hosts a Compose credit card scanner screen as an activity and hands its outcome back to the
 * caller. A caller launches it through a ScannerResultContract subclass. That subclass's
 * createIntent packs the screen configuration into a nested bundle via newIntent. On creation the
 * activity unpacks the configuration and gives it to the subclass's createView composable. When
 * the subclass calls returnResult or setScanResult, the result is stored under the rtuResult
 * extra, and parseResult reads it back for handleResult.
 */
package creditcard.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.valvono.base.BaseActivity
import app.valvono.base.ResultFailures
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerUiResult
import app.button.GalleroTopBarConfiguration
import app.button.topBarState

abstract class BaseCreditCardScannerActivity : BaseActivity() {

    /**
     * Launches the scanner activity and maps its result
     */
    abstract class ScannerResultContract(
        private val activityClass: Class<*>
    ) : ActivityResultContract<CreditCardScannerScreenConfiguration, Result<*>>() {

        companion object {
            /** Request code the credit card screen is started with (as the wrapper's launcher does). */
            const val requestCode = 280412
        }

        override fun createIntent(context: Context, input: CreditCardScannerScreenConfiguration): Intent {
            return newIntent(context, activityClass, input)
        }

        /**
         * A result is read only for RESULT_OK with a non-null intent; any other outcome passes
         * null. The failure is taken from the intent whenever there is one, whatever the result
         * code, so handleResult decides how the two combine.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result<*> {
            return handleResult(
                resultCode,
                result = if (resultCode == Activity.RESULT_OK && intent != null) {
                    intent.getParcelableExtra<CreditCardScannerUiResult>(EXTRA_RTU_RESULT)!!
                } else {
                    null
                },
                failure = intent?.let(ResultFailures::fromIntent)
            )
        }

        /**
         * Subclasses turn the result code, the parsed result and the failure into the Result the
         * launcher receives.
         */
        internal abstract fun handleResult(
            resultCode: Int,
            result: CreditCardScannerUiResult?,
            failure: Result.Failure?
        ): Result<*>
    }

    companion object {

        fun newIntent(
            context: Context, activityClass: Class<*>, scannerConfiguration: CreditCardScannerScreenConfiguration
        ): Intent = Intent(context, activityClass).apply {
            // The configuration sits in its own Bundle under the same key, so create must read it
            // with getBundleExtra and then getParcelable, using that key both times.
            putExtra(CUSTOM_CONFIGURATION, Bundle().apply {
                putParcelable(CUSTOM_CONFIGURATION, scannerConfiguration)
            })
        }

        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"

        private const val EXTRA_RTU_RESULT = "rtuResult"
    }

    abstract val createView: @Composable (CreditCardScannerScreenConfiguration) -> Unit

    fun createResultIntent(result: CreditCardScannerUiResult): Intent = Intent().apply {
        putExtra(EXTRA_RTU_RESULT, result)
    }

    /**
     * Records RESULT_OK with the result and closes the screen. Calling setScanResult alone records
     * the result without finishing, so a later call replaces it.
     */
    fun returnResult(document: CreditCardScannerUiResult) {
        setScanResult(document)
        finish()
    }

    fun setScanResult(result: CreditCardScannerUiResult) {
        setResult(RESULT_OK, createResultIntent(result))
    }

    override fun create(savedInstanceState: Bundle?) {
        // If the extra or the inner bundle is missing, configuration is null and createView
        // receives a default CreditCardScannerScreenConfiguration instead.
        val configuration = intent.getBundleExtra(CUSTOM_CONFIGURATION)
            ?.getParcelable<CreditCardScannerScreenConfiguration>(CUSTOM_CONFIGURATION)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // Composables below read topBarState, which here asks for both status bar and
            // navigation bar padding, because edge-to-edge drawing puts content under those bars.
            CompositionLocalProvider(
                topBarState provides GalleroTopBarConfiguration(addStatusBarPadding = true, addNavigationBarPadding = true)
            ) {
                createView(configuration ?: CreditCardScannerScreenConfiguration())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Delegates creation to the base class.
        performOnCreate(savedInstanceState)
    }
}
