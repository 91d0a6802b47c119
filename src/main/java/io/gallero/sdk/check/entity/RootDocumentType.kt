/*
 * Enumerates the nine check types, pairing each enum constant with a GenericDocumentType built by
 * passing that constant's name three times.
 */
package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocumentType

enum class RootDocumentType(
  val type: GenericDocumentType,
) {
  USACheck(GenericDocumentType("USACheck", "USACheck", "USACheck")),
  UAECheck(GenericDocumentType("UAECheck", "UAECheck", "UAECheck")),
  FRACheck(GenericDocumentType("FRACheck", "FRACheck", "FRACheck")),
  ISRCheck(GenericDocumentType("ISRCheck", "ISRCheck", "ISRCheck")),
  KWTCheck(GenericDocumentType("KWTCheck", "KWTCheck", "KWTCheck")),
  AUSCheck(GenericDocumentType("AUSCheck", "AUSCheck", "AUSCheck")),
  INDCheck(GenericDocumentType("INDCheck", "INDCheck", "INDCheck")),
  CANCheck(GenericDocumentType("CANCheck", "CANCheck", "CANCheck")),
  UnknownCheck(
    GenericDocumentType(
      "UnknownCheck",
      "UnknownCheck",
      "UnknownCheck",
    ),
  ),
  ;

  companion object {
    /**
     * Lists every constant in declaration order, the same as entries() returns. A new constant
     * must be added here by hand, or this list leaves it out.
     */
    val ALL_TYPES =
      listOf(
        USACheck,
        UAECheck,
        FRACheck,
        ISRCheck,
        KWTCheck,
        AUSCheck,
        INDCheck,
        CANCheck,
        UnknownCheck,
      )
  }
}
