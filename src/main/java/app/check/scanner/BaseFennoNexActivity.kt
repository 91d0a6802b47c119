/*
 * Hosts a Compose check-scanning screen and carries its input and output through intents. A caller
 * launches it with FennoNexContract or newIntent, which nest the FennoNexScreenConfiguration
 * inside a Bundle stored under "CUSTOM_CONFIGURATION". create unwraps that Bundle and hands the
 * configuration to the subclass's createView inside a top-bar composition local. The subclass
 * reports a FennoNexUiResult with setScanResult or finishWithResult, which store it under
 * "rtuResult". The contract's parseResult reads the result back from that key and passes it, with
 * any failure, to the subclass's toResult, so both sides depend on the same extra keys.
 */
package app.check.scanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import app.valvono.base.BaseActivity
import app.valvono.base.ResultFailures
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexUiResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import app.button.GalleroTopBarConfiguration
import app.button.topBarState

/**
 * Base class for activities that allow user to scan checks.
 *
 * Any activity that represent check scanner should be inherited from this class.
 *
 * Base class reads the configuration received from intent.
 */
public abstract class BaseFennoNexActivity : BaseActivity() {

    override public fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }


    override public fun create(bundle: Bundle?) {
        // The configuration sits two levels deep, as a parcelable inside a Bundle extra, mirroring
        // newIntent; if either level is missing, configurationFromBundle is null and the default
        // configuration is used later.
        val extra: Bundle? = getIntent().getBundleExtra("CUSTOM_CONFIGURATION")
        val configurationFromBundle: FennoNexScreenConfiguration? = extra?.getParcelable("CUSTOM_CONFIGURATION")
        super.onCreate(bundle)
        enableEdgeToEdge()
        setContent {
            // Every composable under createView reads GalleroTopBarConfiguration(true, true) from
            // topBarState through this provided value.
            val systemBarPadding: ProvidedValue<*> = topBarState.provides(GalleroTopBarConfiguration(true, true))
            CompositionLocalProvider(
                systemBarPadding,
                content = {
                    BaseFennoNexActivityContent(
                        this@BaseFennoNexActivity,
                        configurationFromBundle
                    ).invoke()
                },
            )
        }
    }

    /**
     * Receives a non-null configuration: the one from the intent, or FennoNexScreenConfiguration()
     * when the intent carried none.
     */
    public abstract val createView: @Composable (FennoNexScreenConfiguration) -> Unit
    /**
     * Subclasses fix which activity is launched and how the raw activity result becomes a Result.
     */
    public abstract class FennoNexContract(@JvmField public val activityClass: Class<*>) :
        ActivityResultContract<FennoNexScreenConfiguration, Result<*>>() {

        override public fun createIntent(
            context: Context,
            input: FennoNexScreenConfiguration
        ): Intent {
            return newIntent(context, activityClass, input)
        }

        override public fun parseResult(resultCode: Int, intent: Intent?): Result<*> {
            // On RESULT_OK with an intent, the "rtuResult" extra must be present and a
            // FennoNexUiResult or this throws; any other code yields a null result.
            return toResult(
                resultCode,
                if (resultCode == Activity.RESULT_OK && intent != null) intent.getParcelableExtra<Parcelable>(
                    "rtuResult"
                )!! as FennoNexUiResult else null,
                intent?.let(ResultFailures::fromIntent)
            )
        }

        /**
         * result is non-null only for RESULT_OK with an intent present, and failure is null
         * whenever the intent is null; for example, a cancelled launch with no intent arrives as
         * (RESULT_CANCELED, null, null).
         */
        public abstract fun toResult(
            resultCode: Int,
            result: FennoNexUiResult?,
            failure: Result.Failure?
        ): Result<*>
    }

    /**
     * The "rtuResult" key must match the one parseResult reads, or a RESULT_OK return fails the
     * non-null assertion there.
     */
    public fun createResultIntent(result: FennoNexUiResult): Intent {
        val intent: Intent = Intent()
        intent.putExtra("rtuResult", result)
        return intent
    }

    public fun setScanResult(result: FennoNexUiResult) {
        setResult(RESULT_OK, createResultIntent(result))
    }

    /**
     * The result is set before finish() so that it is the one delivered to the caller.
     */
    public fun finishWithResult(result: FennoNexUiResult) {
        setScanResult(result)
        finish()
    }

    /**
     * Keeps the activity and the possibly null configuration together so that the null fallback is
     * applied inside composition.
     */
    private class BaseFennoNexActivityContent(
        private val activity: BaseFennoNexActivity,
        private val configuration: FennoNexScreenConfiguration?
    ) {
        @Composable
        fun invoke() {
            activity.createView(configuration ?: FennoNexScreenConfiguration())
        }
    }

    public companion object {
        public fun newIntent(
            context: Context,
            activityClass: Class<*>,
            scannerConfiguration: FennoNexScreenConfiguration
        ): Intent {
            val intent: Intent = Intent(context, activityClass)
            val bundle: Bundle = Bundle()
            // newIntent uses the same key for the Bundle extra and for the parcelable inside it,
            // and create reads both levels with that key.
            bundle.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration)
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }
    }
}
