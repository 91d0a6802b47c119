/*
 * Buffer load mode that serializes as its enum name.
 */
package io.gallero.sdk.core

enum class BufferLoadMode {
  EAGER,
  LAZY;

  fun toJson(): String = name

  companion object {
    @JvmStatic
    fun fromJson(json: String): BufferLoadMode = BufferLoadMode.valueOf(json)
  }
}
