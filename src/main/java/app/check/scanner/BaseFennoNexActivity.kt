package app.check.scanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import base.ScanbotActivity
import base.parseFailure
import compose.setContent
import edge.enableEdgeToEdge
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexUiResult
import lambdas.ComposableLambda
import result.ResultContract
import runtime.ComposeRuntime
import runtime.Composer2
import runtime.LocalProvider
import runtime.Value
import app.button.SystemBarPadding
import ui.getTopBarState

/**
 * Base class for activities that allow user to scan checks.
 *
 * Any activity that represent check scanner should be inherited from this class.
 *
 * Base class reads the configuration received from intent.
 */
public abstract class BaseFennoNexActivity : ScanbotActivity() {

    override public fun onCreate(savedInstanceState: Bundle?) {
        // Setup is handed to performOnCreate, which reaches create; create then calls
        // super.onCreate itself.
        performOnCreate(savedInstanceState)
    }


    override public fun create(bundle: Bundle?) {
        // The configuration is read before super.onCreate; when the extra or its parcel is absent
        // it stays null.
        val extra: Bundle? = getIntent().getBundleExtra("CUSTOM_CONFIGURATION")
        val configurationFromBundle: FennoNexScreenConfiguration? = extra?.getParcelable("CUSTOM_CONFIGURATION")
        super.onCreate(bundle)
        enableEdgeToEdge()
        setContent(content = ComposableLambda.composableLambda(-11113852, true)
        { composer: Composer2, changed: Int -> if ((changed and 0x0003) != 2 || !composer.skipping) {
            if (ComposeRuntime.isTraceInProgress()) {
                ComposeRuntime.traceEventStart(
                    -11113852,
                    changed,
                    -1,
                    "io.gallero.sdk.ui_v2.check.screen.BaseFennoNexActivity.create.<anonymous> (BaseFennoNexActivity.kt:41)"
                )
            }
            // Content below receives a system bar padding value created with both flags true.
            val systemBarPadding: Value = getTopBarState().provides(SystemBarPadding(true, true))
            // The content lambda is remembered under a fixed key, so recompositions reuse it
            // instead of rebuilding it.
            val content2 = ComposableLambda.rememberComposableLambda(375938500, true, BaseFennoNexActivityContent(
                this,
                configurationFromBundle
            ), composer, 54)
            LocalProvider(systemBarPadding, content2, composer, Value.stable or 48)
            if (ComposeRuntime.isTraceInProgress()) {
                ComposeRuntime.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        } })
    }

    /**
     * Subclasses supply the screen; it always receives a non-null configuration.
     */
    public abstract val createView: (FennoNexScreenConfiguration, Composer2, Int) -> Unit
    public abstract class FennoNexContract(@JvmField public val activityClass: Class<*>) :
        ResultContract<FennoNexScreenConfiguration, Result>() {

        override public fun createIntent(
            context: Context,
            input: FennoNexScreenConfiguration
        ): Intent {
            return newIntent(context, activityClass, input)
        }

        override public fun parseResult(resultCode: Int, intent: Intent?): Result {
            // On RESULT_OK with an intent, the "rtuResult" extra must be present and a
            // FennoNexUiResult or this throws; any other code yields a null result.
            return toResult(
                resultCode,
                if (resultCode == Activity.RESULT_OK && intent != null) intent.getParcelableExtra<Parcelable>(
                    "rtuResult"
                )!! as FennoNexUiResult else null,
                intent?.parseFailure()
            )
        }

        public abstract fun toResult(
            resultCode: Int,
            result: FennoNexUiResult?,
            failure: Result.Failure?
        ): Result
    }

    public fun createResultIntent(result: FennoNexUiResult): Intent {
        val intent: Intent = Intent()
        // The key must match the one parseResult reads.
        intent.putExtra("rtuResult", result)
        return intent
    }

    public fun setScanResult(result: FennoNexUiResult) {
        setResult(RESULT_OK, createResultIntent(result))
    }

    /**
     * The result is set before finish so the caller receives it.
     */
    public fun finishWithResult(result: FennoNexUiResult) {
        setScanResult(result)
        finish()
    }

    private class BaseFennoNexActivityContent(
        private val activity: BaseFennoNexActivity,
        private val configuration: FennoNexScreenConfiguration?
    ) : Function2<Composer2, Int, Unit> {
        override fun invoke(composer: Composer2, changed: Int) {
            if ((changed and 0x0003) != 2 || !composer.skipping) {
                if (ComposeRuntime.isTraceInProgress()) {
                    ComposeRuntime.traceEventStart(
                        375938500,
                        changed,
                        -1,
                        "io.gallero.sdk.ui_v2.check.screen.BaseFennoNexActivity.create.<anonymous>.<anonymous> (BaseFennoNexActivity.kt:47)"
                    )
                }
                // A missing configuration falls back to a default-constructed one.
                activity.createView(
                    configuration ?: FennoNexScreenConfiguration(),
                    composer,
                    0
                )
                if (ComposeRuntime.isTraceInProgress()) {
                    ComposeRuntime.traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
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
            // The configuration sits inside a nested bundle under the same key that create reads
            // back twice.
            bundle.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration)
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }
    }
}
