/*
 * Hosts a Compose document-scanning screen, forwards hardware key presses into it, and wraps its
 * launch and result round trip. The companion createIntent nests a DocumentScanningFlow parcelable
 * in a Bundle under CUSTOM_CONFIGURATION. create reads it back, falling back to a default flow,
 * and passes it to the subclass's createView inside composition locals that include the shared
 * key-code register. onKeyDown offers each key event to that register before the default handling.
 * Completion stores the document uuid as a string under rtuResult with RESULT_OK, and
 * DocumentScannerContract reads it back on the caller side, leaving the final Result to a
 * subclass's toResult.
 */
package app.valvono.host

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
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
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.configuration.KeyCodeLocalRegister
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.LocalKeyCodeProvider

public abstract class BaseDocumentScannerActivity : BaseActivity() {

    /**
     * Subclass-supplied screen; it gets the flow from the intent, or a default
     * DocumentScanningFlow when none was sent.
     */
    public abstract val createView: @Composable (croppingConfiguration: DocumentScanningFlow) -> Unit

    // Receives the hardware key events from onKeyDown and is provided to the composition.
    private val keyCodeRegister: KeyCodeLocalRegister = KeyCodeLocalRegister()

    /**
     * Stores the value as a String extra under rtuResult, which parseResult reads with
     * getStringExtra; a null argument is stored as null.
     */
    public fun getResultIntent(rtu: String?): Intent {
        val resultIntent = Intent()

        resultIntent.putExtra("rtuResult", rtu)

        return resultIntent
    }

    /**
     * The result is set before finish so that it reaches the launching caller.
     */
    public fun onDocumentCompleted(documentUuid: String) {
        setDocumentResult(documentUuid)
        finish()
    }

    /**
     * Callers must pass a non-null uuid, because parseResult requires the rtuResult string to be
     * present whenever the code is RESULT_OK.
     */
    public fun setDocumentResult(documentUuid: String?) {
        setResult(RESULT_OK, getResultIntent(documentUuid))
    }

    /**
     * A missing bundle or parcelable leaves scanningFlow null, and the composition then uses a
     * default DocumentScanningFlow.
     */
    override fun create(savedInstanceState: Bundle?) {
        val scanningFlow: DocumentScanningFlow? = run {
            intent.getBundleExtra("CUSTOM_CONFIGURATION")
                ?.getParcelable<DocumentScanningFlow>("CUSTOM_CONFIGURATION")
        }

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // Providing keyCodeRegister lets the composed screen see the same events that
            // onKeyDown passes in.
            CompositionLocalProvider(
                topBarState provides GalleroTopBarConfiguration(addStatusBarPadding = true, addNavigationBarPadding = true),
                LocalDocumentNativeConfiguration provides DocumentNativeConfiguration(),
                LocalKeyCodeProvider provides keyCodeRegister
            ) {
                createView(scanningFlow ?: DocumentScanningFlow())
            }
        }
    }

    /**
     * Delegates entirely to performOnCreate; the superclass onCreate call happens inside create.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    // Lets the key-code register consume the key event before the default handling.
    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A true return from the register marks the event consumed and skips super.onKeyDown; a
        // null event always goes to super.
        if (event != null && keyCodeRegister.onKeyCode(event)) return true
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Activity-result contract for this activity. Subclass per activity and register via
     * `registerForActivityResult(...)` from within another activity or fragment.
     */
    public abstract class DocumentScannerContract(
        private val activityClass: Class<*>
    ) : ActivityResultContract<DocumentScanningFlow, Result<*>>() {

        /**
         * Set on every createIntent call to the launching context's application context; it stays
         * null until the first call, and only this class can set it.
         */
        public var appContext: Context? = null
            private set

        override fun createIntent(context: Context, input: DocumentScanningFlow): Intent {
            appContext = context.applicationContext
            return BaseDocumentScannerActivity.createIntent(context, activityClass, input)
        }

        /**
         * Unlike the cropping contract, the rtuResult extra is read only on RESULT_OK; any other
         * code gives toResult a null rtu, even if the intent carries one.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result<*> {
            val remoteUIResult: String? =
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    // The !! throws when an OK result lacks the string, for example if
                    // setDocumentResult was given null.
                    intent.getStringExtra("rtuResult")!!
                } else {
                    null
                }
            // Failure details are taken from any non-null intent, whatever the result code.
            val failure: Result.Failure? =
                if (intent != null) ResultFailures.fromIntent(intent) else null
            val result = toResult(
                resultCode = resultCode,
                rtu = remoteUIResult,
                failure = failure
            )
            return result
        }

        /**
         * Subclasses map the code, uuid string and failure to the returned Result.
         */
        public abstract fun toResult(
            resultCode: Int,
            rtu: String?,
            failure: Result.Failure?
        ): Result<*>
    }

    public companion object {
        /**
         * Builds the launch intent for the scanner activity, carrying the configuration in the
         * intent extras.
         */
        public fun createIntent(
            context: Context,
            activityClass: Class<*>,
            scannerConfiguration: DocumentScanningFlow
        ): Intent = Intent(context, activityClass).apply {
            // Uses the same key for the inner parcelable and the outer extra, matching the read in
            // create.
            val bundle = Bundle()
            bundle.putParcelable(
                "CUSTOM_CONFIGURATION",
                scannerConfiguration
            )
            putExtra("CUSTOM_CONFIGURATION", bundle)
        }
    }
}
