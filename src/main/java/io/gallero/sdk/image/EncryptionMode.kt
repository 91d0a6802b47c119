/*
 * Three encryption modes carried in JSON as their exact name; unknown names throw.
 */
package io.gallero.sdk.image

enum class EncryptionMode {
    REQUIRED,
    DISABLED,
    AUTO;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): EncryptionMode =
            EncryptionMode.valueOf(json)
    }
}
