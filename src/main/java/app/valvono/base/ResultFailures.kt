/*
 * toIntent stores the failure as an extra. fromIntent reads it back as a Serializable and returns
 * null when the extra is missing or holds another type.
 */
package app.valvono.base

import android.content.Intent
import io.gallero.common.Result

/**
 * The failure a ready-made screen closes with travels in its result intent, beside "rtuResult".
 */
object ResultFailures {
    private const val EXTRA_FAILURE = "rtuFailure"

    fun toIntent(failure: Result.Failure): Intent = Intent().putExtra(EXTRA_FAILURE, failure)

    @Suppress("DEPRECATION")
    fun fromIntent(intent: Intent): Result.Failure? =
        intent.getSerializableExtra(EXTRA_FAILURE) as? Result.Failure
}
