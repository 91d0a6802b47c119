package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.DocumentProperties
import io.gallero.sdk.genericdocument.FieldProperties

/**
 * Both maps are built once in init when the object is first accessed and are read-only afterwards.
 */
object ModelConstants {
  val fieldProps: Map<String, FieldProperties>
  val docProps: Map<String, DocumentProperties>

  init {
    // Keys are normalized "<DocumentType>.<FieldName>" strings, so the same display label such as
    // "AccountNumber" can appear once per check type without collision. Only "Check.FontType" is
    // built directly; every other entry comes from FieldPropertiesFactory.defaultVisible with the
    // key as last argument. With mapOf a repeated key keeps only the last value, so each key must
    // stay unique.
    fieldProps =
      mapOf(
        "Check.FontType" to
          FieldProperties("Check font", FieldProperties.DisplayState.AlwaysVisible),
        FieldPropertiesFactory.defaultVisible("Raw String", FieldProperties.DisplayState.AlwaysVisible, "Check.RawString"),
        FieldPropertiesFactory.defaultVisible("AccountNumber", FieldProperties.DisplayState.AlwaysVisible, "USACheck.AccountNumber"),
        FieldPropertiesFactory.defaultVisible("AuxiliaryOnUs", FieldProperties.DisplayState.AlwaysVisible, "USACheck.AuxiliaryOnUs"),
        FieldPropertiesFactory.defaultVisible("CheckNumber", FieldProperties.DisplayState.AlwaysVisible, "USACheck.CheckNumber"),
        FieldPropertiesFactory.defaultVisible("TransitNumber", FieldProperties.DisplayState.AlwaysVisible, "USACheck.TransitNumber"),
        FieldPropertiesFactory.defaultVisible("AccountNumber", FieldProperties.DisplayState.AlwaysVisible, "UAECheck.AccountNumber"),
        FieldPropertiesFactory.defaultVisible("ChequeNumber", FieldProperties.DisplayState.AlwaysVisible, "UAECheck.ChequeNumber"),
        FieldPropertiesFactory.defaultVisible("RoutingNumber", FieldProperties.DisplayState.AlwaysVisible, "UAECheck.RoutingNumber"),
        FieldPropertiesFactory.defaultVisible("AccountNumber", FieldProperties.DisplayState.AlwaysVisible, "FRACheck.AccountNumber"),
        FieldPropertiesFactory.defaultVisible("ChequeNumber", FieldProperties.DisplayState.AlwaysVisible, "FRACheck.ChequeNumber"),
        FieldPropertiesFactory.defaultVisible("RoutingNumber", FieldProperties.DisplayState.AlwaysVisible, "FRACheck.RoutingNumber"),
        FieldPropertiesFactory.defaultVisible("AccountNumber", FieldProperties.DisplayState.AlwaysVisible, "ISRCheck.AccountNumber"),
        FieldPropertiesFactory.defaultVisible("BankNumber", FieldProperties.DisplayState.AlwaysVisible, "ISRCheck.BankNumber"),
        FieldPropertiesFactory.defaultVisible("BranchNumber", FieldProperties.DisplayState.AlwaysVisible, "ISRCheck.BranchNumber"),
        FieldPropertiesFactory.defaultVisible("ChequeNumber", FieldProperties.DisplayState.AlwaysVisible, "ISRCheck.ChequeNumber"),
        FieldPropertiesFactory.defaultVisible("AccountNumber", FieldProperties.DisplayState.AlwaysVisible, "KWTCheck.AccountNumber"),
        FieldPropertiesFactory.defaultVisible("ChequeNumber", FieldProperties.DisplayState.AlwaysVisible, "KWTCheck.ChequeNumber"),
        FieldPropertiesFactory.defaultVisible("SortCode", FieldProperties.DisplayState.AlwaysVisible, "KWTCheck.SortCode"),
        FieldPropertiesFactory.defaultVisible("AccountNumber", FieldProperties.DisplayState.AlwaysVisible, "AUSCheck.AccountNumber"),
        FieldPropertiesFactory.defaultVisible("AuxDomestic", FieldProperties.DisplayState.AlwaysVisible, "AUSCheck.AuxDomestic"),
        FieldPropertiesFactory.defaultVisible("BSB", FieldProperties.DisplayState.AlwaysVisible, "AUSCheck.BSB"),
        FieldPropertiesFactory.defaultVisible("ExtraAuxDomestic", FieldProperties.DisplayState.AlwaysVisible, "AUSCheck.ExtraAuxDomestic"),
        FieldPropertiesFactory.defaultVisible("TransactionCode", FieldProperties.DisplayState.AlwaysVisible, "AUSCheck.TransactionCode"),
        FieldPropertiesFactory.defaultVisible("AccountNumber", FieldProperties.DisplayState.AlwaysVisible, "INDCheck.AccountNumber"),
        FieldPropertiesFactory.defaultVisible("SerialNumber", FieldProperties.DisplayState.AlwaysVisible, "INDCheck.SerialNumber"),
        FieldPropertiesFactory.defaultVisible("SortNumber", FieldProperties.DisplayState.AlwaysVisible, "INDCheck.SortNumber"),
        FieldPropertiesFactory.defaultVisible("TransactionCode", FieldProperties.DisplayState.AlwaysVisible, "INDCheck.TransactionCode"),
        FieldPropertiesFactory.defaultVisible("AccountNumber", FieldProperties.DisplayState.AlwaysVisible, "CANCheck.AccountNumber"),
        FieldPropertiesFactory.defaultVisible("BankNumber", FieldProperties.DisplayState.AlwaysVisible, "CANCheck.BankNumber"),
        FieldPropertiesFactory.defaultVisible("ChequeNumber", FieldProperties.DisplayState.AlwaysVisible, "CANCheck.ChequeNumber"),
        FieldPropertiesFactory.defaultVisible("DesignationNumber", FieldProperties.DisplayState.AlwaysVisible, "CANCheck.DesignationNumber"),
        FieldPropertiesFactory.defaultVisible("TransactionCode", FieldProperties.DisplayState.AlwaysVisible, "CANCheck.TransactionCode"),
        FieldPropertiesFactory.defaultVisible("TransitNumber", FieldProperties.DisplayState.AlwaysVisible, "CANCheck.TransitNumber"),
      )
    // One entry per RootDocumentType value, keyed by the same type string that the check classes
    // return from getRequiredDocumentType. Adding a check type means adding it here and to its
    // field entries above.
    docProps =
      mapOf(
        USACheck.DOCUMENT_TYPE to DocumentProperties(USACheck.DOCUMENT_TYPE),
        UAECheck.DOCUMENT_TYPE to DocumentProperties(UAECheck.DOCUMENT_TYPE),
        "FRACheck" to DocumentProperties("FRACheck"),
        "ISRCheck" to DocumentProperties("ISRCheck"),
        "KWTCheck" to DocumentProperties("KWTCheck"),
        "AUSCheck" to DocumentProperties("AUSCheck"),
        "INDCheck" to DocumentProperties("INDCheck"),
        "CANCheck" to DocumentProperties("CANCheck"),
        UnknownCheck.DOCUMENT_TYPE to DocumentProperties(UnknownCheck.DOCUMENT_TYPE),
      )
  }
}
