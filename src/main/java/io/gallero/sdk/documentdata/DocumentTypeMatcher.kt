package io.gallero.sdk.documentdata

import io.gallero.sdk.documentdata.entity.RootDocumentType

object DocumentTypeMatcher {

  /**
   * Checks whether the name of the document type of [type] equals [typeName].
   *
   * @param typeName example IdCardFront
   *
   * @return true if the names are equal
   */
  @JvmStatic
  fun matchesTypeName(type: RootDocumentType, typeName: String): Boolean {
    // Exact, case-sensitive comparison of the type name; no normalization is applied.
    return typeName == type.type.name
  }
}
