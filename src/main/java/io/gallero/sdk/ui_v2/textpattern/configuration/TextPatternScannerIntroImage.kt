package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Sealed so that the "_type" dispatch in the companion can list every subclass; a new subclass
 * needs its own branch there, or maps carrying its name are rejected.
 */
sealed class TextPatternScannerIntroImage : Parcelable {

    /**
     * Creates a deep copy of the current instance of [TextPatternScannerIntroImage].
     *
     * @return A cloned instance of [TextPatternScannerIntroImage].
     */
    abstract fun clone(): TextPatternScannerIntroImage

    /**
     * The factory helpers here only call the subclass constructors, so Java callers can build each
     * variant without naming the subclass.
     */
    companion object {
        /**
         * Creates a new instance of the given serializable source ([Map]) as the correct sealed child class of [TextPatternScannerIntroImage].
         *
         * @return A new instance of [TextPatternScannerIntroImage].
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): TextPatternScannerIntroImage =
            when (source["_type"]) {
                "TextPatternIntroGeneralField" -> TextPatternIntroGeneralField(source)
                "TextPatternIntroAlphabeticField" -> TextPatternIntroAlphabeticField(source)
                "TextPatternIntroMeterDevice" -> TextPatternIntroMeterDevice(source)
                "TextPatternIntroShippingContainer" -> TextPatternIntroShippingContainer(source)
                "TextPatternIntroNoImage" -> TextPatternIntroNoImage(source)
                "TextPatternIntroCustomImage" -> TextPatternIntroCustomImage(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }

        /**
         * @suppress
         */
        @JvmStatic
        fun textPatternIntroGeneralField(): TextPatternIntroGeneralField = TextPatternIntroGeneralField()

        /**
         * @suppress
         */
        @JvmStatic
        fun textPatternIntroAlphabeticField(): TextPatternIntroAlphabeticField = TextPatternIntroAlphabeticField()

        /**
         * @suppress
         */
        @JvmStatic
        fun textPatternIntroMeterDevice(): TextPatternIntroMeterDevice = TextPatternIntroMeterDevice()

        /**
         * @suppress
         */
        @JvmStatic
        fun textPatternIntroShippingContainer(): TextPatternIntroShippingContainer =
            TextPatternIntroShippingContainer()

        /**
         * @suppress
         */
        @JvmStatic
        fun textPatternIntroNoImage(): TextPatternIntroNoImage = TextPatternIntroNoImage()

        /**
         * @suppress
         */
        @JvmStatic
        fun textPatternIntroCustomImage(uri: String): TextPatternIntroCustomImage = TextPatternIntroCustomImage(uri)
    }

    /**
     * The unique type identifier of the sealed class object.
     */
    abstract val _type: String

    /**
     * Converts the current instance of [TextPatternScannerIntroImage] to a JSON object.
     *
     * @param config An optional [ToJsonConfiguration] object to define the SDK version this
     * object's JSON should be compatible with.
     *
     * @return JSON object representing the current instance of [TextPatternScannerIntroImage].
     */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject
}
