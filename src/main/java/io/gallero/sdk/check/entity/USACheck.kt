/*
 * Wraps a GenericDocument as a US check with four text fields read at construction: three are
 * required and the auxiliary on-us field is optional.
 */
package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

class USACheck(
  document: GenericDocument,
) : Check(document) {
  companion object {
    const val DOCUMENT_TYPE = "USACheck"
    const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
  }

  override fun getRequiredDocumentType(): String = DOCUMENT_NORMALIZED_TYPE

  object FieldNames {
    const val ACCOUNT_NUMBER = "AccountNumber"
    const val AUXILIARY_ON_US = "AuxiliaryOnUs"
    const val CHECK_NUMBER = "CheckNumber"
    const val TRANSIT_NUMBER = "TransitNumber"
  }

  /**
   * These strings equal the USACheck keys in ModelConstants.fieldProps, while FieldNames holds the
   * unprefixed names used for lookup in the document.
   */
  object NormalizedFieldNames {
    const val ACCOUNT_NUMBER = "USACheck.AccountNumber"
    const val AUXILIARY_ON_US = "USACheck.AuxiliaryOnUs"
    const val CHECK_NUMBER = "USACheck.CheckNumber"
    const val TRANSIT_NUMBER = "USACheck.TransitNumber"
  }

  val accountNumber: TextFieldWrapper =
    document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER).let { TextFieldFactory.wrap(it, it) }

  /**
   * Unlike the other three fields, a missing AuxiliaryOnUs leaves this property null instead of
   * failing construction, so callers must handle null.
   */
  val auxiliaryOnUs: TextFieldWrapper? = document.fieldByTypeName(FieldNames.AUXILIARY_ON_US)
    ?.let { TextFieldWrapper(it) }

  val checkNumber: TextFieldWrapper =
    document.fieldByTypeName(FieldNames.CHECK_NUMBER).let { TextFieldFactory.wrap(it, it) }

  val transitNumber: TextFieldWrapper =
    document.fieldByTypeName(FieldNames.TRANSIT_NUMBER).let {
      TextFieldFactory.wrap(it, it)
    }
}
