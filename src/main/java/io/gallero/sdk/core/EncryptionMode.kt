/*
 * Encryption mode, serialized as its enum name; unknown names make fromJson throw.
 */
package io.gallero.sdk.core

enum class EncryptionMode {
  REQUIRED,
  DISABLED,
  IF_AVAILABLE;

  fun toJson(): String = name

  companion object {
    @JvmStatic
    fun fromJson(json: String): EncryptionMode = EncryptionMode.valueOf(json)
  }
}
