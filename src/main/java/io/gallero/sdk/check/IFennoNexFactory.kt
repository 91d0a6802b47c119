/*
 * Declares how callers obtain a FennoNex, with FennoNexConfiguration() as the default
 * configuration.
 */
package io.gallero.sdk.check

import androidx.annotation.Keep
import io.gallero.common.Result

@Keep
interface IFennoNexFactory {
    fun create(configuration: FennoNexConfiguration = FennoNexConfiguration()): Result<FennoNex>
}
