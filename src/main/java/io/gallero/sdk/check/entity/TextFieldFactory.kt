package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.TextFieldWrapper

object TextFieldFactory {
  // Throws a NullPointerException when the checked field is missing.
  @JvmStatic
  fun wrap(
    checkedField: Field?,
    field: Field?,
  ): TextFieldWrapper {
    // Fails on a missing checkedField even when field itself is present.
    checkedField!!
    return TextFieldWrapper(field!!)
  }
}
