/*
 * Pairs an intro image with a styled text line, and can be built from a map or a JSONObject and
 * written back to JSON. The JSONObject constructor flattens its input through toMap and passes the
 * result to the map constructor. That constructor parses each key that is present and otherwise
 * uses the same defaults as the primary constructor.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.annotation.SuppressLint
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@SuppressLint("ParcelCreator")
@Parcelize
data class IntroListEntry(
    var image: IntroImage = NoIntroImage(),
    var text: StyledText = StyledText(
        text = "?cameraIntroDescription",
        color = GalleroColor("?sbColorOnSurface", false),
    ),
) : Parcelable {
    constructor(source: Map<String, Any?>) : this(
        image = if (source.containsKey("image")) IntroImage(source["image"] as Map<String, Any?>) else NoIntroImage(),
        text =
            if (source.containsKey("text")) {
                // A present value that is not a map, or that is null, fails this cast because the
                // target type is non-null.
                StyledText(source["text"] as Map<String, Any?>)
            } else {
                StyledText(
                    text = "?cameraIntroDescription",
                    color = GalleroColor("?sbColorOnSurface", false),
                )
            },
    )

    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Unlike the data class copy(), which reuses the same image and text references, this calls
     * each field's own clone().
     */
    fun clone() =
        IntroListEntry(
            image = image.clone(),
            text = text.clone(),
        )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) =
        JSONObject().apply {
            put("image", image.toJson(config))
            put("text", text.toJson(config))
        }

    companion object {
        @JvmStatic
        fun default() = IntroListEntry()
    }
}
