/*
 * Intro image that selects the default image and carries no data. Each constructor, clone and
 * default() produce an equal empty instance, and its JSON holds only the type tag.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class CheckIntroDefaultImage() : FennoNexIntroImage(), Parcelable {

    override fun clone(): CheckIntroDefaultImage = CheckIntroDefaultImage()

    override val _type = "CheckIntroDefaultImage"

    /**
     * The map content is ignored because there are no fields to fill.
     */
    constructor(src: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(
        json.toMap()
    )

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", "CheckIntroDefaultImage")
    }

    companion object {
        @JvmStatic
        fun default(): CheckIntroDefaultImage = CheckIntroDefaultImage()
    }
}
