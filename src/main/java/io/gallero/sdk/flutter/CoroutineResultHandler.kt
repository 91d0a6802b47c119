/*
 * Bridges startActivityForResult to coroutines: each launch gets a fresh request code and a
 * pending Deferred that onActivityResult completes when the result with that code arrives.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import io.flutter.plugin.common.PluginRegistry
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Gives each launch its own request code and completes the launch's Deferred when the activity
 * result with that code comes back; it must be added as an activity-result listener to receive
 * them.
 */
class CoroutineResultHandler : ICoroutineActivityResultHandler, PluginRegistry.ActivityResultListener {
    /**
     * Maps request codes to launches still waiting; an entry is removed when its result arrives,
     * so each Deferred is completed only once.
     */
    private val pendingResults = ConcurrentHashMap<Int, CompletableDeferred<ActivityResult>>()
    private val nextRequestCode = AtomicInteger(FIRST_REQUEST_CODE)

    override fun launchIntent(activity: Activity, intent: Intent): Deferred<ActivityResult> {
        // Codes count up from FIRST_REQUEST_CODE: the first launch uses 281000, the next 281001.
        val requestCode = nextRequestCode.getAndIncrement()
        val result = CompletableDeferred<ActivityResult>()
        // Registered before the activity starts, so a result cannot come back before its entry
        // exists.
        pendingResults[requestCode] = result
        activity.startActivityForResult(intent, requestCode)
        return result
    }

    /**
     * Returns false for a request code this handler did not launch, leaving the result to the other
     * listeners.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val result = pendingResults.remove(requestCode) ?: return false
        result.complete(ActivityResult(resultCode, data))
        return true
    }

    private companion object {
        // Above the request codes of the wrapper's screens (280302, 2804xx).
        const val FIRST_REQUEST_CODE = 281000
    }
}
