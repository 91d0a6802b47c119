package io.gallero.sdk.flutter

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.Deferred

/**
 * Starts activities for a result and hands the result back as a coroutine value.
 */
interface ICoroutineActivityResultHandler {
    /**
     * Starts intent from activity; the returned value completes when the started activity's result
     * arrives.
     */
    fun launchIntent(activity: Activity, intent: Intent): Deferred<ActivityResult>
}
