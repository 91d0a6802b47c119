package io.gallero.sdk.documentdata

/**
 * Provides additional information on a result field's meaning.
 */
enum class ValueSemantics {

  /**
   * The check of this field was skipped.
   */
  SKIPPED,

  /**
   * Considered valid.
   */
  VALID,

  /**
   * Considered invalid.
   */
  INVALID,

  /**
   * Constant names double as the JSON form; renaming one breaks stored data.
   */
  ;

  /**
   * Serialize the enum to a string.
   */
  fun toJson(): String = name

  /**
   * Throws IllegalArgumentException for any string that is not an exact constant name.
   */
  companion object {

    /**
     * Deserialize the enum from a string.
     */
    @JvmStatic
    fun fromJson(json: String): ValueSemantics = valueOf(json)
  }
}
