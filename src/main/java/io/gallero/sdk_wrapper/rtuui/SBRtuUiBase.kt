/*
 * Wraps one ready-to-use screen: a subclass supplies the launch configuration and turns a decoded
 * result into a delegate call, while this base starts the activity through the given contract and
 * routes what comes back. After createIntentAndStartActivity, the host passes the activity's
 * resultCode and data to handleActivityResult, or a bare code to handleResultCode. Either path
 * ends in handleSuccessResult or in a cancel or failure report sent to resultDelegate on the main
 * thread.
 */
package io.gallero.sdk_wrapper.rtuui

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.common.Result
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONException
import org.json.JSONObject

/**
 * Base class for RTU UI screens: starts the screen for a result and reports that result to the result delegate.
 */
abstract class SBRtuUiBase<ConfigurationType, ResultType>(
    wrapperConfiguration: JSONObject,
    private val resultDelegate: SBResultDelegate,
    private val resultContract: ActivityResultContract<ConfigurationType, *>,
    internal val requestCode: Int,
    private val screenName: String? = null
) {

    abstract fun getConfiguration(): ConfigurationType

    @Throws(JSONException::class)
    abstract fun handleSuccessResult(value: ResultType)

    /**
     * With no exception the message is built from screenName, so a base without a screen name
     * reports "Cannot parse null result".
     */
    fun handleFailureResult(ex: Throwable? = null) {
        if (ex != null) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, ex)
        } else {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, "Cannot parse ${screenName} result")
        }
    }

    fun getResultDelegate() = resultDelegate

    fun notifyCanceled(resultCode: Int) {
        SBResultDelegate.sendCanceledOnMainThread(resultDelegate, "Result code: $resultCode")
    }

    /**
     * getConfiguration is called anew on each launch, and the result comes back tagged with
     * requestCode, which getRequestCode exposes for matching.
     */
    fun createIntentAndStartActivity(activity: Activity) {
        val intent = resultContract.createIntent(activity, getConfiguration())
        activity.startActivityForResult(intent, requestCode)
    }

    fun getRequestCode() = requestCode

    /** The legacy screens' result codes: 501 invalid licence, 502 SDK not initialized, others canceled. */
    fun handleResultCode(resultCode: Int) = when (resultCode) {
        // For example, resultCode 501 becomes an InvalidLicenseError failure, while 0 or any other
        // unlisted code is reported as canceled with "Result code: 0".
        501 -> handleFailureResult(Result.InvalidLicenseError())
        502 -> handleFailureResult(Result.IllegalStateError("SDK is not initialized"))
        else -> notifyCanceled(resultCode)
    }

    fun handleActivityResult(resultCode: Int, data: Intent?) {
        try {
            // The legacy View-based screens' contracts give their GalleroActivityResult as it is.
            val parsed = resultContract.parseResult(resultCode, data)
            // getOrThrow turns a failed Result into a thrown exception so the catch below
            // classifies it; a value that is not a Result passes through unchanged.
            val value = if (parsed is Result<*>) parsed.getOrThrow() else parsed
            @Suppress("UNCHECKED_CAST")
            handleSuccessResult(value as ResultType)
        } catch (ex: Throwable) {
            // A cancel carried inside the Result is reported as canceled with the activity's
            // resultCode; any other throwable, including a JSONException from handleSuccessResult,
            // becomes a failure.
            if (ex is Result.OperationCanceledError) {
                notifyCanceled(resultCode)
            } else {
                handleFailureResult(ex)
            }
        }
    }

    init {
        // The screen name is written into the caller's configuration object under "screen", so
        // that object is changed in place.
        if (screenName != null) {
            wrapperConfiguration.put(RTU_CONFIGURATION_SCREEN_KEY, screenName)
        }
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "${javaClass.simpleName} is initialized")
    }

    companion object {
        const val RTU_CONFIGURATION_SCREEN_KEY = "screen"
    }
}
