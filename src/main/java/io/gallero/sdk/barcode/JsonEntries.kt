package io.gallero.sdk.barcode

import io.gallero.sdk.common.ToJsonConfiguration
import kotlin.jvm.internal.Intrinsics
import org.json.JSONObject

abstract class JsonEntries {
    companion object {

        /** Checks [cfg] for null under the name [paramName] and builds a JSON object with a single entry. */
        @JvmStatic
        fun createJsonEntry(
            cfg: ToJsonConfiguration?,
            paramName: String,
            key: String,
            value: String
        ): JSONObject {
            // Throws if cfg is null, reporting paramName as the offending parameter; cfg is not
            // used otherwise.
            Intrinsics.checkNotNullParameter(cfg, paramName)
            return JSONObject().apply {
                put(key, value)
            }
        }
    }
}
