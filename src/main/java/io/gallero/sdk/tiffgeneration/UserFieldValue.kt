/*
 * Defines a sealed base for string, int and double user field values, each of which can be cloned
 * and serialized to JSON. Its companion builds instances either directly through typed factories
 * or from a map, where the "_type" entry picks the subclass.
 */
package io.gallero.sdk.tiffgeneration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

public sealed class UserFieldValue : Parcelable {
    public abstract val _type: String

    public abstract fun clone(): UserFieldValue

    /**
     * Callers that pass no configuration get ToJsonConfiguration.default().
     */
    public abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    public companion object {
        @JvmStatic
        public fun userFieldStringValue(value: String): UserFieldStringValue = UserFieldStringValue(
                value
            )

        @JvmStatic
        public fun userFieldIntValue(value: Int): UserFieldIntValue = UserFieldIntValue(
                value
            )

        @JvmStatic
        public fun userFieldDoubleValue(value: Double): UserFieldDoubleValue = UserFieldDoubleValue(
                value
            )

        /**
         * A missing, null or unrecognized "_type" throws IllegalArgumentException; for example
         * {"_type": "UserFieldIntValue", "value": 5} yields UserFieldIntValue(5).
         */
        @JvmStatic
        public operator fun invoke(source: Map<String, Any?>): UserFieldValue =
            when (source["_type"])
                {
                "UserFieldStringValue" -> UserFieldStringValue(source)
                "UserFieldIntValue" -> UserFieldIntValue(source)
                "UserFieldDoubleValue" -> UserFieldDoubleValue(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
    }
}
