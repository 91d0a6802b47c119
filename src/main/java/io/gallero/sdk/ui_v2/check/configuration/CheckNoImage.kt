/*
 * Empty intro image tagged "CheckNoImage". It has no fields, so clone, default() and both parsing
 * constructors all give an equal instance, and its JSON holds only the tag.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class CheckNoImage() : FennoNexIntroImage(), Parcelable {

    override fun clone(): CheckNoImage = CheckNoImage()

    override val _type = "CheckNoImage"

    /**
     * Map content is ignored because there is nothing to read.
     */
    constructor(src: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(
        json.toMap()
    )

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", "CheckNoImage")
    }

    companion object {
        @JvmStatic
        fun default(): CheckNoImage = CheckNoImage()
    }
}
