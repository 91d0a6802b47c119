package io.gallero.sdk.documentdata

/**
 * Provides additional information on the consistency of the value morphology discovered.
 */
enum class ValueConsistency {

  /**
   *  Value is semantically and syntactically valid.
   */
  OK,

  /**
   *  Value is valid, but some normalization applied - punctuation marks removed, converted to upper case.
   */
  OK_PUNCTUATION_UPPER_CASE_CLEANED,

  /**
   * Value is valid, but some normalization applied - letters converted to unaccented ones.
   */
  OK_DEBURRED,

  /**
   * Value is valid, but some extended deburring normalization applied.
   */
  OK_DEBURRED_EXTENDED,

  /**
   *  Value is valid, but it has been truncated.
   */
  OK_TRUNCATED,

  /**
   * Value is semantically or syntactically invalid.
   */
  INCONSISTENT,

  /**
   * Names are the JSON form, so renaming a constant breaks existing serialized data.
   */
  ;

  /**
   * Serialize the enum to a string.
   */
  fun toJson(): String = name

  /**
   * valueOf is case-sensitive and throws IllegalArgumentException for any unknown name.
   */
  companion object {

    /**
     * Deserialize the enum from a string.
     */
    @JvmStatic
    fun fromJson(json: String): ValueConsistency = valueOf(json)
  }
}
