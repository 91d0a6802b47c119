/*
 * Defines the closed set of intro image choices for the credit card scanner, each of which can
 * clone itself, report a _type name and serialize to JSON. The companion turns a map back into the
 * matching subclass and offers static factory methods for Java callers.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

sealed class CreditCardScannerIntroImage: Parcelable {

    companion object {

        /**
         * Picks the subclass by the _type entry, so a map with _type "CreditCardNoImage" yields a
         * CreditCardNoImage. A missing or unrecognized _type throws IllegalArgumentException
         * naming the value.
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): CreditCardScannerIntroImage=
            when (source["_type"]) {
                "CreditCardIntroOneSideImage" -> CreditCardIntroOneSideImage(source)
                "CreditCardIntroTwoSidesImage" -> CreditCardIntroTwoSidesImage(source)
                "CreditCardNoImage" -> CreditCardNoImage(source)
                "CreditCardIntroCustomImage" -> CreditCardIntroCustomImage(source)
                else -> throw java.lang.IllegalArgumentException("Unknown child class name: " + source["_type"])
            }

        @JvmStatic
        fun creditCardIntroCustomImage(uri: String) : CreditCardIntroCustomImage = CreditCardIntroCustomImage(uri)

        @JvmStatic
        fun creditCardIntroOneSideImage() : CreditCardIntroOneSideImage = CreditCardIntroOneSideImage()
        @JvmStatic
        fun creditCardIntroTwoSidesImage() : CreditCardIntroTwoSidesImage = CreditCardIntroTwoSidesImage()
        @JvmStatic
        fun creditCardNoImage() : CreditCardNoImage = CreditCardNoImage()
    }
    abstract fun clone(): CreditCardScannerIntroImage
    abstract val _type : String

    /**
     * Overrides inherit this default config, since Kotlin does not let an overriding function
     * declare its own default values.
     */
    @Throws(JSONException::class)
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject
}
