/*
 * Base type for the barcode scanner's scanning modes. The three companion factories build each
 * mode with its default settings, and `invoke` rebuilds a mode from a map by reading its `_type`
 * key.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

public sealed class BarcodeUseCase : Parcelable {
    public abstract fun clone(): BarcodeUseCase

    /**
     * Discriminator string that `invoke` matches to pick the subclass.
     */
    public abstract val _type: String

    public companion object {
        @JvmStatic
        public fun singleScanningMode(): SingleScanningMode = SingleScanningMode()

        @JvmStatic
        public fun multipleScanningMode(): MultipleScanningMode = MultipleScanningMode()

        @JvmStatic
        public fun findAndPickScanningMode(): FindAndPickScanningMode = FindAndPickScanningMode()

        /**
         * Matching is exact. For example, `"_type"` set to `"MultipleScanningMode"` builds
         * `MultipleScanningMode(source)`, while a missing key or any other value throws
         * `IllegalArgumentException`.
         */
        @JvmStatic
        public operator fun invoke(source: Map<String, Any?>): BarcodeUseCase =
            when (source["_type"]) {
                "SingleScanningMode" -> SingleScanningMode(source = source)
                "MultipleScanningMode" -> MultipleScanningMode(source = source)
                "FindAndPickScanningMode" -> FindAndPickScanningMode(source = source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
    }

    public abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject
}
