/*
 * Holds the enabled flag, progress color and animation duration for the check scanning progress
 * display, with defaults of true, #40A9FF and 1000. Values arrive from a map or a JSON object,
 * where each missing key falls back to that same default. They leave through toJson, or through a
 * Parcel whose Creator reads the fields back in the order they were written.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONObject

data class CheckScanningProgressConfiguration(
            var enabled: Boolean = true,
var progressColor: GalleroColor = GalleroColor(
            "#40A9FF",
            false
),
var animationDuration: Int = 1000
) : Parcelable {
    
    /**
     * Each key is optional, but a present key must hold the expected type, or the cast in its
     * parse helper throws.
     */
    @PublishedApi
    internal constructor(source: Map<String, Any?>) : this(
        parseEnabled(source),
        parseProgressColor(source),
        parseAnimationDuration(source)
    )

    
    @PublishedApi
    internal constructor(json: JSONObject) : this(json.toMap())
      
    /**
     * Rebuilds the color from its value, so the copy does not share a color object with this one;
     * the other two fields are plain values.
     */
    fun deepCopy(): CheckScanningProgressConfiguration =
        CheckScanningProgressConfiguration(
            enabled = this.enabled,
            progressColor = GalleroColor(this.progressColor.value),
            animationDuration = this.animationDuration
        )

    /**
    * Serializes object to json
    */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        
        // The config argument is not read here, so all three keys are written on every call.
        put("enabled", enabled)
        put("progressColor", progressColor.toJson())
        put("animationDuration", animationDuration)
            
    }
    
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        
        // The flag is stored as 1 or 0, and the Creator turns any nonzero int back into true.
        dest.writeInt(if(enabled) 1 else 0)
        
        dest.writeParcelable(progressColor, flags)
        dest.writeInt(animationDuration)
        
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckScanningProgressConfiguration> = Creator()

        
        /**
         * Gives the same result as the no-argument constructor, exposed as a static method for
         * Java callers.
         */
        @JvmStatic
        fun default_(): CheckScanningProgressConfiguration =
            CheckScanningProgressConfiguration()

        
        private fun parseEnabled(source: Map<String, Any?>): Boolean =
            if(source.containsKey("enabled")) {
                source["enabled"].let { 
                         it as Boolean
                         }
            } else { true }
        private fun parseProgressColor(source: Map<String, Any?>): GalleroColor =
            if(source.containsKey("progressColor")) {
                source["progressColor"].let { 
                         GalleroColor(it as String, false)
                         }
            } else { GalleroColor("#40A9FF", false) }
        private fun parseAnimationDuration(source: Map<String, Any?>): Int =
            if(source.containsKey("animationDuration")) {
                // Any Number is accepted and truncated, so 1500.9 becomes 1500 and a Long is
                // narrowed to Int.
                source["animationDuration"].let { 
                         (it as Number).toInt()
                         }
            } else { 1000 }}
    
    class Creator : Parcelable.Creator<CheckScanningProgressConfiguration> {
        /**
         * Reads the fields in writeToParcel's order: flag, color, then duration. The color must be
         * present, or the non-null assertion throws.
         */
        override fun createFromParcel(parcel: Parcel): CheckScanningProgressConfiguration = CheckScanningProgressConfiguration(
            parcel.readInt() != 0,
parcel.readParcelable<GalleroColor>(CheckScanningProgressConfiguration::class.java.classLoader)!!,
parcel.readInt()
        )

        override fun newArray(size: Int): Array<CheckScanningProgressConfiguration?> = arrayOfNulls(size)
    }
    
}
