/*
 * Defines a closed family of intro image variants that can be built from a key-value map, copied,
 * and written back to JSON. A map is read through the companion's invoke, which dispatches on its
 * "_type" string to the matching subclass constructor and hands that constructor the whole map.
 * Java callers can use the static factory methods instead: there is one for each variant, and only
 * the custom image takes an argument, a URI string.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.annotation.SuppressLint
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

@SuppressLint("ParcelCreator")
sealed class IntroImage() : Parcelable {
    abstract val _type: String

    abstract fun clone(): IntroImage

    abstract fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JSONObject

    /**
     * If "_type" is missing, its null value falls to the else branch, as does any unlisted name.
     * In both cases invoke throws IllegalArgumentException rather than returning a default
     * variant.
     */
    companion object {
        // Picks the subclass named by the "_type" entry of the source map.
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): IntroImage =
            when (source["_type"]) {
                "NoIntroImage" -> NoIntroImage(source)
                "CustomImage" -> CustomImage(source)
                "ReceiptsIntroImage" -> ReceiptsIntroImage(source)
                "MedicalCertificateIntroImage" -> MedicalCertificateIntroImage(source)
                "DocumentIntroImage" -> DocumentIntroImage(source)
                "CheckIntroImage" -> CheckIntroImage(source)
                "IdCardIntroImage" -> IdCardIntroImage(source)
                "CreditCardIntroImage" -> CreditCardIntroImage(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }

        @JvmStatic
        fun noIntroImage() = NoIntroImage()

        @JvmStatic
        fun customImage(uri: String) = CustomImage(uri)

        @JvmStatic
        fun receiptsIntroImage() = ReceiptsIntroImage()

        @JvmStatic
        fun medicalCertificateIntroImage() = MedicalCertificateIntroImage()

        @JvmStatic
        fun creditCardIntroImage() = CreditCardIntroImage()

        @JvmStatic
        fun checkIntroImage() = CheckIntroImage()

        @JvmStatic
        fun idCardIntroImage() = IdCardIntroImage()

        @JvmStatic
        fun documentIntroImage() = DocumentIntroImage()
    }
}
