/*
 * Holds the quality and encryption mode used when saving an image, plus an optional encrypter, and
 * converts the first two to and from map and JSON form. The encrypter is left out of parceling,
 * map reading and toJson, so it survives only direct construction or copying.
 */
package io.gallero.sdk.image

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.persistence.fileio.CoreStreamProvider
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class SaveImageOptions(
  var quality: Int = -1,
  var encryptionMode: EncryptionMode = EncryptionMode.AUTO,
  @IgnoredOnParcel
  var encrypter: CoreStreamProvider? = null
) : Parcelable {

    constructor(source: Map<String, Any?>): this(
        qualityFrom(source),
        encryptionModeFrom(source)
    )

    constructor(json: JSONObject): this(json.toMap())

    /**
     * copy() is shallow, so the clone refers to the same encrypter instance.
     */
    fun clone(): SaveImageOptions = copy()

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("quality", quality)
            put("encryptionMode", encryptionMode.toJson())
        }

    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun default(): SaveImageOptions = SaveImageOptions(
            quality = -1,
            encryptionMode = EncryptionMode.AUTO,
            encrypter = null
        )

        private fun qualityFrom(source: Map<String, Any?>): Int {
            // An absent key gives -1, matching the primary constructor and default(). A present
            // key holding null or a non-number makes the cast throw, and fractional values are
            // truncated.
            return if (source.containsKey("quality")) {
                (source["quality"] as Number).toInt()
            } else {
                -1
            }
        }

        private fun encryptionModeFrom(source: Map<String, Any?>): EncryptionMode {
            return if (source.containsKey("encryptionMode")) {
                EncryptionMode.fromJson(source["encryptionMode"] as String)
            } else {
                EncryptionMode.AUTO
            }
        }

    }
}
