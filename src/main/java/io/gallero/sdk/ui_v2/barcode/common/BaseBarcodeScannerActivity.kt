/*
 * Hosts a barcode scanner screen. Its configuration arrives in an intent, and its result goes back
 * only as a repository id. The companion builds the launch intent and moves the item mapper out of
 * the parcelable configuration into a separate class entry. create() reads both back, rebuilds the
 * mapper and passes the configuration to the subclass's composable. finishWithResult stores the
 * result in resultsRepository and returns its id. InternalResultContract.parseResult then uses its
 * own repository to turn that id back into a v2 result, together with any failure the intent
 * carries.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.annotation.SuppressLint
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
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui_v2.barcode.common.mappers.toInternal
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.LocalBarcodeNativeConfiguration
import app.button.GalleroTopBarConfiguration
import app.button.topBarState

abstract class BaseBarcodeScannerActivity : BaseActivity() {

    abstract var resultsRepository: ResultRepository<BarcodeScannerUiResultInternal>?
    abstract val createView: @Composable (BarcodeScannerScreenConfiguration) -> Unit

    abstract override fun forceClose()

    /**
     * Launch contract for a given scanner activity class. Subclasses supply the repository that
     * results are read from and the way a result code, a result and a failure are wrapped into R.
     */
    abstract class InternalResultContract<R : Result<BarcodeScannerUiResult?>>(
        private val activityClass: Class<*>,
    ) : ActivityResultContract<BarcodeScannerScreenConfiguration, R>() {

        var appContext: Context? = null

        override fun createIntent(context: Context, input: BarcodeScannerScreenConfiguration): Intent {
            appContext = context
            return newIntentInternal(context, activityClass, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // A result is looked up only for RESULT_OK with a non-null intent. A missing rtuResult
            // id, a null repository or any other result code all give a null result.
            val result = if (
                resultCode == Activity.RESULT_OK &&
                intent != null
            ) {
                intent.getStringExtra("rtuResult")
                    ?.let { rtuResultId -> resultsRepository?.getResult(rtuResultId) }
            } else {
                null
            }

            // Failures are read from any returned intent, whatever the result code, so R can carry
            // both a null result and a failure.
            return instantiateResult(
                resultCode,
                result?.toV2(),
                intent?.let { ResultFailures.fromIntent(it) },
            )
        }

        abstract val resultsRepository: ResultRepository<BarcodeScannerUiResultInternal>?

        abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerUiResult?,
            error: Result.Failure?,
        ): R
    }

    companion object {
        // The item mapper is sent as its class and re-created from it in create()
        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: BarcodeScannerScreenConfiguration,
        ): Intent {
            val intent = Intent(context, activityClass)
            val configurationBundle = Bundle()
            val useCase = scannerConfiguration.useCase
            // Only the mapper's class goes into the bundle, and it is null when no mapper is set.
            // The mapper is then cleared on the configuration before parceling, so the caller's
            // configuration object has no mapper after this call.
            if (useCase is MultipleScanningMode) {
                useCase.barcodeInfoMapping
                    ?.let { configurationBundle.putSerializable("BARCODE_ITEM_MAPPER", it.barcodeItemMapper?.javaClass) }
                useCase.barcodeInfoMapping.barcodeItemMapper = null
            } else if (useCase is SingleScanningMode) {
                useCase.barcodeInfoMapping
                    ?.let { configurationBundle.putSerializable("BARCODE_ITEM_MAPPER", it.barcodeItemMapper?.javaClass) }
                useCase.barcodeInfoMapping.barcodeItemMapper = null
            }
            // The configuration and the mapper class share one bundle under the key that create()
            // reads back.
            configurationBundle.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration)
            intent.putExtra("CUSTOM_CONFIGURATION", configurationBundle)

            return intent
        }
    }

    private fun buildResultIntent(barcodeScanningResult: BarcodeScannerUiResult): Intent {
        // Only the repository id goes into the intent. With no repository the extra is null, and
        // parseResult then returns no result.
        val rtuRepoResult = resultsRepository?.addResult(barcodeScanningResult.toInternal())
        return Intent().apply {
            putExtra("rtuResult", rtuRepoResult?.resultId)
        }
    }

    private fun returnSuccessResult(barcodeScanningResult: BarcodeScannerUiResult) {
        setResult(Activity.RESULT_OK, buildResultIntent(barcodeScanningResult))
    }

    /**
     * The platform super.onCreate call is made inside create, after the item mapper has been
     * restored on the configuration.
     */
    @SuppressLint("MissingSuperCall")
    public override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun create(savedInstanceState: Bundle?) {
        val configurationBundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        val config = configurationBundle?.getParcelable<BarcodeScannerScreenConfiguration>("CUSTOM_CONFIGURATION")
        if (configurationBundle != null) {
            // The mapper is re-created through its no-argument constructor, so a mapper class
            // without one makes this throw. A missing class leaves the mapper null.
            val barcodeMapperClass = configurationBundle.getSerializable("BARCODE_ITEM_MAPPER") as Class<*>?
            when (val useCase = config?.useCase) {
                is MultipleScanningMode ->
                    useCase.barcodeInfoMapping?.barcodeItemMapper = barcodeMapperClass?.getDeclaredConstructor()?.newInstance() as BarcodeItemMapper?

                is SingleScanningMode ->
                    useCase.barcodeInfoMapping?.barcodeItemMapper = barcodeMapperClass?.getDeclaredConstructor()?.newInstance() as BarcodeItemMapper?

                else -> {}
            }
        }

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            CompositionLocalProvider(
                topBarState provides GalleroTopBarConfiguration(addStatusBarPadding = true, addNavigationBarPadding = true),
                LocalBarcodeNativeConfiguration provides BarcodeNativeConfiguration(),
            ) {
                // Without a parcelled configuration the screen falls back to a default
                // BarcodeScannerScreenConfiguration.
                createView(config ?: BarcodeScannerScreenConfiguration())
            }
        }
    }

    fun finishWithResult(barcodeScanningResult: BarcodeScannerUiResult) {
        // The result is set before finish so that it is delivered to the caller.
        returnSuccessResult(barcodeScanningResult)
        finish()
    }
}
