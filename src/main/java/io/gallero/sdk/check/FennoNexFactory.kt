package io.gallero.sdk.check

import io.gallero.common.Result

/**
 * Component factory for providing dependencies into [FennoNex] implementation.
 */
class FennoNexFactory : IFennoNexFactory {
    /**
     * Construction failures are reported through the returned Result rather than thrown.
     */
    override fun create(configuration: FennoNexConfiguration): Result<FennoNex> =
            GalleroSdkFennoNex.create(configuration)
}
