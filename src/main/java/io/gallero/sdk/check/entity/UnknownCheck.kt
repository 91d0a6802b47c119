/*
 * Wraps a GenericDocument under the UnknownCheck type name. Unlike the country checks, it adds no
 * field lookups.
 */
package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument

class UnknownCheck(
  document: GenericDocument,
) : Check(document) {
  companion object {
    const val DOCUMENT_TYPE = "UnknownCheck"
    const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
  }

  override fun getRequiredDocumentType(): String = DOCUMENT_NORMALIZED_TYPE
}
