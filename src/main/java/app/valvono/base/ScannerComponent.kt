/*
 * onCreate goes through performOnCreate into create, which reads the configuration, runs the
 * activity's onCreate and sets createView as the Compose content. ResultContract builds the launch
 * intent in the same shape create reads, and turns the returned code and extras into a Result
 * through the subclass's toResult.
 */
package app.valvono.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.button.GalleroTopBarConfiguration
import app.button.topBarState
import io.gallero.common.Result
import java.lang.reflect.ParameterizedType

/**
 * Base of a scanner screen with configuration [C] and result [R]: the configuration arrives in the
 * launch intent (nested bundle under "CUSTOM_CONFIGURATION"), the result leaves under "rtuResult".
 * Without a configuration in the intent (a plain [start]), the default configuration is shown.
 */
abstract class ScannerComponent<C : Parcelable, R : Parcelable> : BaseActivity() {

    abstract val createView: @Composable (C) -> Unit

    fun finishWithResult(result: R) {
        // The result must be set before finish(), or the caller does not receive it.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RTU_RESULT, result))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun create(savedInstanceState: Bundle?) {
        // Without the extra, the default comes from reflection. The runtime class's direct
        // superclass must be parameterized with a concrete C as its first type argument, and C
        // needs a no-argument constructor, or creation throws.
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        val configuration = intent.getBundleExtra(CUSTOM_CONFIGURATION)?.getParcelable<C>(CUSTOM_CONFIGURATION)
            ?: ((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<C>).getDeclaredConstructor().newInstance()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // enableEdgeToEdge lets content draw under the system bars, so the top bar
            // configuration adds padding for the status and navigation bars.
            CompositionLocalProvider(topBarState provides GalleroTopBarConfiguration(addStatusBarPadding = true, addNavigationBarPadding = true)) {
                createView(configuration)
            }
        }
    }

    /**
     * Activity-result contract of a scanner screen: subclass per activity; [toResult] combines the
     * result code, the result and the failure the screen closed with.
     */
    abstract class ResultContract<C : Parcelable, R : Parcelable>(private val activityClass: Class<*>) :
        ActivityResultContract<C, Result<R>>() {

        /**
         * The configuration is nested in a Bundle under the same key, which is the shape create
         * unwraps.
         */
        override fun createIntent(context: Context, input: C): Intent =
            Intent(context, activityClass).putExtra(CUSTOM_CONFIGURATION, Bundle().apply { putParcelable(CUSTOM_CONFIGURATION, input) })

        /**
         * The result is read only for RESULT_OK, while the failure is read for any code. A cancel
         * with a failure gives toResult(RESULT_CANCELED, null, failure), and a plain cancel or
         * code 502 gives a null failure.
         */
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        override fun parseResult(resultCode: Int, intent: Intent?): Result<R> = toResult(
            resultCode,
            if (resultCode == Activity.RESULT_OK) intent?.getParcelableExtra<Parcelable>(EXTRA_RTU_RESULT) as R? else null,
            intent?.let(ResultFailures::fromIntent),
        )

        abstract fun toResult(resultCode: Int, result: R?, failure: Result.Failure?): Result<R>
    }

    companion object {
        const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        const val EXTRA_RTU_RESULT = "rtuResult"

        /** Starts a screen with its default configuration, in a new task when [newTask] is set. */
        @JvmStatic
        fun start(context: Context, activityClass: Class<out Activity>, newTask: Boolean) {
            val intent = Intent(context, activityClass)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
