package io.gallero.sdk.image

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.persistence.fileio.CoreStreamProvider
import org.json.JSONObject

data class PathImageLoadOptions(
    var cropRect: Rect = Rect(),
    /**
     * The color conversion to perform on the image.
     *
     * @return the [ColorConversion] value of this [PathImageLoadOptions].
     */
    var colorConversion: ColorConversion = ColorConversion.ANY_COLOR,
    /**
     * The canvas color to use when the image is loaded.
     *
     * @return the [CanvasColor] value of this [PathImageLoadOptions].
     */
    var canvasColor: CanvasColor = CanvasColor.WHITE,
    /**
     * The mode to use when the image is loaded.
     *
     * @return the [PathLoadMode] value of this [PathImageLoadOptions].
     */
    var loadMode: PathLoadMode = PathLoadMode.EAGER,
    /**
     * The encryption mode to use when the image is loaded.
     *
     * @return the [EncryptionMode] value of this [PathImageLoadOptions].
     */
    var encryptionMode: EncryptionMode = EncryptionMode.AUTO,
    /**
     * A decrypter provider to use when the image is loaded.
     *
     * @return the [CoreStreamProvider] value of this [PathImageLoadOptions].
     */
    var decrypter: CoreStreamProvider? = null,
) : Parcelable {

    /**
     * Absent keys fall back to the same defaults as the primary constructor; decrypter is never
     * read from JSON and always starts null here.
     */
    constructor(source: Map<String, Any?>) : this(
        cropRect = if (source.containsKey("cropRect")) source["cropRect"].let {
            // JSON gives origin plus size, while Rect keeps edges; x=10, y=20, width=100,
            // height=50 becomes Rect(10, 20, 110, 70).
            val s = it as Map<*, *>
            val x = (s["x"] as Number).toInt()
            val y = (s["y"] as Number).toInt()
            val w = (s["width"] as Number).toInt()
            val h = (s["height"] as Number).toInt()
            Rect(x, y, x + w, y + h)
        } else Rect(),
        colorConversion = if (source.containsKey("colorConversion")) source["colorConversion"].let {
            ColorConversion.fromJson(it as String)
        } else ColorConversion.ANY_COLOR,
        canvasColor = if (source.containsKey("canvasColor")) source["canvasColor"].let {
            CanvasColor.fromJson(it as String)
        } else CanvasColor.WHITE,
        loadMode = if (source.containsKey("loadMode")) source["loadMode"].let {
            PathLoadMode.fromJson(it as String)
        } else PathLoadMode.EAGER,
        encryptionMode = if (source.containsKey("encryptionMode")) source["encryptionMode"].let {
            EncryptionMode.fromJson(it as String)
        } else EncryptionMode.AUTO,
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The decrypter is not parcelled, so an instance rebuilt from a Parcel always has a null
     * decrypter. Field order here must match createFromParcel exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(cropRect, flags)
        parcel.writeString(colorConversion.name)
        parcel.writeString(canvasColor.name)
        parcel.writeString(loadMode.name)
        parcel.writeString(encryptionMode.name)
    }

    companion object {
        @JvmStatic
        fun default(): PathImageLoadOptions {
            return PathImageLoadOptions()
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PathImageLoadOptions> {
            override fun createFromParcel(parcel: Parcel): PathImageLoadOptions {
                return PathImageLoadOptions(
                    cropRect = parcel.readParcelable(PathImageLoadOptions::class.java.classLoader)!!,
                    colorConversion = ColorConversion.valueOf(parcel.readString()!!),
                    canvasColor = CanvasColor.valueOf(parcel.readString()!!),
                    loadMode = PathLoadMode.valueOf(parcel.readString()!!),
                    encryptionMode = EncryptionMode.valueOf(parcel.readString()!!),
                )
            }

            override fun newArray(size: Int): Array<PathImageLoadOptions?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The Rect is copied because it is mutable and shared edits would leak between instances; the
     * decrypter reference is shared, not copied.
     */
    fun clone(): PathImageLoadOptions {
        return PathImageLoadOptions(
            cropRect = Rect(cropRect),
            colorConversion = colorConversion,
            canvasColor = canvasColor,
            loadMode= loadMode,
            encryptionMode = encryptionMode,
            decrypter = decrypter,
        )
    }

    /**
     * Creates a JSON object from this [PathImageLoadOptions] object.
     *
     * @return a JSON object representing this [PathImageLoadOptions] object.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        // The inverse of the map constructor: edges are turned back into origin and size, so a
        // round trip keeps the same Rect. The decrypter is left out of the JSON.
        json.put(
            "cropRect", JSONObject()
                .put("x", cropRect.left)
                .put("y", cropRect.top)
                .put("width", cropRect.width())
                .put("height", cropRect.height())
        )
        json.put("colorConversion", colorConversion.toJson())
        json.put("canvasColor", canvasColor.toJson())
        json.put("loadMode", loadMode.toJson())
        json.put("encryptionMode", encryptionMode.toJson())
        return json
    }


}
