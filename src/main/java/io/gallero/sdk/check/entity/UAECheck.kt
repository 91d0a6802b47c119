/*
 * Wraps a GenericDocument as a UAE cheque and exposes its three text fields, each looked up by its
 * bare field name when the object is built.
 */
package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

class UAECheck(
  document: GenericDocument,
) : Check(document) {
  companion object {
    const val DOCUMENT_TYPE = "UAECheck"
    const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
  }

  override fun getRequiredDocumentType(): String = DOCUMENT_NORMALIZED_TYPE

  object FieldNames {
    const val ACCOUNT_NUMBER = "AccountNumber"
    const val CHEQUE_NUMBER = "ChequeNumber"
    const val ROUTING_NUMBER = "RoutingNumber"
  }

  object NormalizedFieldNames {
    const val ACCOUNT_NUMBER = "UAECheck.AccountNumber"
    const val CHEQUE_NUMBER = "UAECheck.ChequeNumber"
    const val ROUTING_NUMBER = "UAECheck.RoutingNumber"
  }

  /**
   * TextFieldFactory.wrap dereferences the lookup result with !!, so if the document lacks this
   * field, the constructor throws NullPointerException and no UAECheck is created. The same holds
   * for the next two properties.
   */
  val accountNumber: TextFieldWrapper =
    document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER).let { TextFieldFactory.wrap(it, it) }

  val chequeNumber: TextFieldWrapper =
    document.fieldByTypeName(FieldNames.CHEQUE_NUMBER).let { TextFieldFactory.wrap(it, it) }

  val routingNumber: TextFieldWrapper =
    document.fieldByTypeName(FieldNames.ROUTING_NUMBER).let {
      TextFieldFactory.wrap(it, it)
    }
}
