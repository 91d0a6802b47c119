/*
 * Hosts a Compose cropping screen and wraps its launch and result round trip. A caller builds the
 * launch intent with the companion createIntent, which nests the CroppingConfiguration parcelable
 * inside a Bundle under CUSTOM_CONFIGURATION. create reads it back, installs the top-bar and
 * document composition locals, and hands the configuration to the subclass's createView. The
 * screen ends through onCroppingFinish, which sets RESULT_OK with a CroppingResult under
 * rtuResult, or through onCroppingCancelled with RESULT_CANCELED. On the caller side,
 * CroppingResultContract pulls the result and any failure back out of the returned intent and
 * leaves the final Result to a subclass's toResult.
 */
package app.valvono.host

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.button.GalleroTopBarConfiguration
import app.button.topBarState
import app.valvono.base.BaseActivity
import app.valvono.base.ResultFailures
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.CroppingResult
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration

public abstract class BaseCroppingActivity : BaseActivity() {

    /**
     * Supplied by each subclass; it receives the configuration from the launch intent, or the
     * placeholder built in create when none was sent.
     */
    public abstract val createView: @Composable (croppingConfiguration: CroppingConfiguration) -> Unit

    /**
     * Packs a CroppingResult under rtuResult, the key parseResult reads; details stays null unless
     * a caller passes it, and the two finish paths here never do.
     */
    public fun buildResultIntent(documentUuid: String, pageUuid: String, details: String? = null): Intent {
        val resultIntent = Intent()
        resultIntent.putExtra("rtuResult", CroppingResult(documentUuid, pageUuid, details))
        return resultIntent
    }

    /**
     * The result is set before finish so that it is the one delivered to the launching caller.
     */
    public fun onCroppingFinish(documentUuid: String, pageUuid: String) {
        setCroppingResult(documentUuid, pageUuid)
        finish()
    }

    public fun onCroppingCancelled() {
        setResult(RESULT_CANCELED)
        finish()
    }

    public fun setCroppingResult(documentUuid: String, pageUuid: String) {
        setResult(RESULT_OK, buildResultIntent(documentUuid, pageUuid))
    }

    /**
     * Reads the configuration from the intent, then calls the superclass onCreate before enabling
     * edge-to-edge drawing and setting content.
     */
    override fun create(savedInstanceState: Bundle?) {
        val croppingConfiguration: CroppingConfiguration? = run {
            // The outer extra and the inner parcelable both use the key CUSTOM_CONFIGURATION,
            // matching createIntent; a missing bundle or parcelable yields null.
            intent.getBundleExtra("CUSTOM_CONFIGURATION")
                ?.getParcelable<CroppingConfiguration>("CUSTOM_CONFIGURATION")
        }

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The top bar pads for both the status and navigation bars, because edge-to-edge drawing
        // places content underneath them.
        setContent {
            CompositionLocalProvider(
                topBarState provides GalleroTopBarConfiguration(addStatusBarPadding = true, addNavigationBarPadding = true),
                LocalDocumentNativeConfiguration provides DocumentNativeConfiguration()
            ) {
                // Fall back to a placeholder configuration when none was passed in the intent.
                val croppingConfig = croppingConfiguration ?: CroppingConfiguration(
                    documentUuid = "unidentified",
                    pageUuid = "unidentified"
                )
                createView(croppingConfig)
            }
        }
    }

    /**
     * Delegates entirely to performOnCreate; the superclass onCreate call happens inside create,
     * not here.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * Activity-result contract for this activity. Subclass per activity and register via
     * `registerForActivityResult(...)` from within another activity or fragment.
     */
    public abstract class CroppingResultContract(
        private val activityClass: Class<*>
    ) : ActivityResultContract<CroppingConfiguration, Result<CroppingResult>>() {

        override fun createIntent(context: Context, input: CroppingConfiguration): Intent =
            BaseCroppingActivity.createIntent(context, activityClass, input)

        /**
         * On RESULT_OK with an intent the extra must be present, or the !! throws; on other codes
         * it is read when present and may be null. With no intent, both result and failure are
         * null; a cancel from onCroppingCancelled sets no data intent, so toResult gets
         * RESULT_CANCELED, null, null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result<CroppingResult> {
            val remoteUIResult: CroppingResult? =
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    intent.getParcelableExtra<CroppingResult>("rtuResult")!!
                } else if (intent != null) {
                    intent.getParcelableExtra<CroppingResult>("rtuResult")
                } else {
                    null
                }
            // Failure details are taken from any non-null intent, whatever the result code.
            val failure: Result.Failure? =
                if (intent != null) ResultFailures.fromIntent(intent) else null
            val result = toResult(
                resultCode = resultCode,
                result = remoteUIResult,
                failure = failure
            )
            return result
        }

        /**
         * Subclasses decide how the result code, parsed result and failure combine into the
         * returned Result.
         */
        public abstract fun toResult(
            resultCode: Int,
            result: CroppingResult?,
            failure: Result.Failure?
        ): Result<CroppingResult>
    }

    public companion object {
        /**
         * Builds the launch intent for the crop activity, carrying the configuration in the
         * intent extras.
         */
        public fun createIntent(
            context: Context,
            activityClass: Class<*>,
            configuration: CroppingConfiguration
        ): Intent = Intent(context, activityClass).apply {
            // Nesting the parcelable in a Bundle mirrors the getBundleExtra-then-getParcelable
            // read in create.
            val bundle = Bundle()
            bundle.putParcelable(
                "CUSTOM_CONFIGURATION",
                configuration
            )
            putExtra("CUSTOM_CONFIGURATION", bundle)
        }
    }
}
