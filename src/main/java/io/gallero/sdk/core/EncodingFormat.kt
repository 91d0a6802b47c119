/*
 * Encoding format whose JSON form is its enum name.
 */
package io.gallero.sdk.core

enum class EncodingFormat {
  JPEG,
  PNG;

  fun toJson(): String = name

  companion object {
    @JvmStatic
    fun fromJson(json: String): EncodingFormat = EncodingFormat.valueOf(json)
  }
}
