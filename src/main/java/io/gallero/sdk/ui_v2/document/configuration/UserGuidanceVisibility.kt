/*
 * Guidance visibility modes, serialized by exact constant name; unknown names make fromJson throw.
 */
package io.gallero.sdk.ui_v2.document.configuration

enum class UserGuidanceVisibility {
  ENABLED,
  AUTO_CAPTURE_ONLY,
  DISABLED;
  companion object {

    @JvmStatic
    fun fromJson(json: String) = valueOf(json)
  }

  fun toJson() = name
}
