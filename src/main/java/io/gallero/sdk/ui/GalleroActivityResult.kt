package io.gallero.sdk.ui

import android.app.Activity
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Result of a ready-made screen, as its ResultContract reads it from the activity result.
 */
interface GalleroActivityResult<T> {
    val resultCode: Int
    val result: T?

    /** Set when the screen closed with 501 (invalid licence). */
    val isLicenseInvalid: Boolean

    /** Set when the screen closed with 502 (SDK not initialized). */
    val sdkIsNotInitialized: Boolean

    val resultOk: Boolean
        get() = resultCode == Activity.RESULT_OK
}

/**
 * Helper method to register for the activity result only in the case when
 * the activity result was OK.
 *
 * @param contract The contract you would like to launch and it's input type.
 * @param callback Called when the activity completed with [android.app.Activity.RESULT_OK] only.
 */
inline fun <I, O: GalleroActivityResult<*>> AppCompatActivity.registerForActivityResultOk(
    contract: ActivityResultContract<I, O>,
    crossinline callback: (result: O) -> Unit
) = registerForActivityResult(contract) { result ->
    // The callback is invoked in the case when the activity completed with RESULT_OK only:
    if (result.resultOk) {
        // Only results with resultOk set reach the callback; nothing is reported for cancellation.
        callback(result)
    }
}

/**
 * Fragment counterpart of the activity overload: results whose resultOk is false are dropped, so
 * the callback never sees a cancelled or failed launch.
 */
inline fun <I, O: GalleroActivityResult<*>> Fragment.registerForActivityResultOk(
    contract: ActivityResultContract<I, O>,
    crossinline callback: (result: O) -> Unit
) = registerForActivityResult(contract) { result ->
    // The callback is invoked in the case when the activity completed with RESULT_OK only:
    if (result.resultOk) {
        callback(result)
    }
}
