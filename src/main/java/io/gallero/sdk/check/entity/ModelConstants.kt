/*
 * Builds two fixed lookup tables for the check entity types: fieldProps maps qualified field keys
 * to FieldProperties holding a display label and a display state, and docProps maps each check
 * type name to its DocumentProperties. Both maps are assigned once in the init block, which runs
 * when ModelConstants is first accessed, and both are exposed only as read-only Map. The eight
 * country type names that prefix field keys are also keys in docProps. UnknownCheck is a docProps
 * key with no field entries, and the generic Check prefix has field entries but no docProps key.
 * To keep them aligned, a new check type needs entries in both maps and in RootDocumentType.
 */
package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.DocumentProperties
import io.gallero.sdk.genericdocument.FieldProperties

object ModelConstants {
  /**
   * Iteration follows the order written in init, because mapOf keeps insertion order: the two
   * generic Check entries come first, then each country's fields grouped by type. Every value here
   * is AlwaysVisible. Labels repeat across types; AccountNumber, for example, appears for all
   * eight countries. A label alone therefore does not identify an entry, so look entries up by
   * their full key.
   */
  val fieldProps: Map<String, FieldProperties>
  /**
   * Holds nine entries, one per RootDocumentType constant, and each value is built from the same
   * string as its key. get returns null for any name not listed, including the Check prefix.
   */
  val docProps: Map<String, DocumentProperties>

  /**
   * Neither val has an initializer at its declaration, so Kotlin requires this block to assign
   * each of them exactly once. The fieldProps assignment runs first, but neither map reads the
   * other.
   */
  init {
    // Keys are normalized "<DocumentType>.<FieldName>" strings, so the same display label such as
    // "AccountNumber" can appear once per check type without collision. Only "Check.FontType" is
    // built directly; every other entry comes from CheckFieldFactory.createField with the
    // key as last argument. With mapOf a repeated key keeps only the last value, so each key must
    // stay unique.
    fieldProps =
      mapOf(
        "Check.FontType" to
          FieldProperties("Check font", FieldProperties.DisplayState.AlwaysVisible),
        CheckFieldFactory.createField("Raw String", FieldProperties.DisplayState.AlwaysVisible, "Check.RawString"),
        CheckFieldFactory.createField("AccountNumber", FieldProperties.DisplayState.AlwaysVisible, "USACheck.AccountNumber"),
        CheckFieldFactory.createField("AuxiliaryOnUs", FieldProperties.DisplayState.AlwaysVisible, "USACheck.AuxiliaryOnUs"),
        CheckFieldFactory.createField("CheckNumber", FieldProperties.DisplayState.AlwaysVisible, "USACheck.CheckNumber"),
        CheckFieldFactory.createField("TransitNumber", FieldProperties.DisplayState.AlwaysVisible, "USACheck.TransitNumber"),
        CheckFieldFactory.createField("AccountNumber", FieldProperties.DisplayState.AlwaysVisible, "UAECheck.AccountNumber"),
        CheckFieldFactory.createField("ChequeNumber", FieldProperties.DisplayState.AlwaysVisible, "UAECheck.ChequeNumber"),
        CheckFieldFactory.createField("RoutingNumber", FieldProperties.DisplayState.AlwaysVisible, "UAECheck.RoutingNumber"),
        CheckFieldFactory.createField("AccountNumber", FieldProperties.DisplayState.AlwaysVisible, "FRACheck.AccountNumber"),
        CheckFieldFactory.createField("ChequeNumber", FieldProperties.DisplayState.AlwaysVisible, "FRACheck.ChequeNumber"),
        CheckFieldFactory.createField("RoutingNumber", FieldProperties.DisplayState.AlwaysVisible, "FRACheck.RoutingNumber"),
        CheckFieldFactory.createField("AccountNumber", FieldProperties.DisplayState.AlwaysVisible, "ISRCheck.AccountNumber"),
        CheckFieldFactory.createField("BankNumber", FieldProperties.DisplayState.AlwaysVisible, "ISRCheck.BankNumber"),
        CheckFieldFactory.createField("BranchNumber", FieldProperties.DisplayState.AlwaysVisible, "ISRCheck.BranchNumber"),
        CheckFieldFactory.createField("ChequeNumber", FieldProperties.DisplayState.AlwaysVisible, "ISRCheck.ChequeNumber"),
        CheckFieldFactory.createField("AccountNumber", FieldProperties.DisplayState.AlwaysVisible, "KWTCheck.AccountNumber"),
        CheckFieldFactory.createField("ChequeNumber", FieldProperties.DisplayState.AlwaysVisible, "KWTCheck.ChequeNumber"),
        CheckFieldFactory.createField("SortCode", FieldProperties.DisplayState.AlwaysVisible, "KWTCheck.SortCode"),
        CheckFieldFactory.createField("AccountNumber", FieldProperties.DisplayState.AlwaysVisible, "AUSCheck.AccountNumber"),
        CheckFieldFactory.createField("AuxDomestic", FieldProperties.DisplayState.AlwaysVisible, "AUSCheck.AuxDomestic"),
        CheckFieldFactory.createField("BSB", FieldProperties.DisplayState.AlwaysVisible, "AUSCheck.BSB"),
        CheckFieldFactory.createField("ExtraAuxDomestic", FieldProperties.DisplayState.AlwaysVisible, "AUSCheck.ExtraAuxDomestic"),
        CheckFieldFactory.createField("TransactionCode", FieldProperties.DisplayState.AlwaysVisible, "AUSCheck.TransactionCode"),
        CheckFieldFactory.createField("AccountNumber", FieldProperties.DisplayState.AlwaysVisible, "INDCheck.AccountNumber"),
        CheckFieldFactory.createField("SerialNumber", FieldProperties.DisplayState.AlwaysVisible, "INDCheck.SerialNumber"),
        CheckFieldFactory.createField("SortNumber", FieldProperties.DisplayState.AlwaysVisible, "INDCheck.SortNumber"),
        CheckFieldFactory.createField("TransactionCode", FieldProperties.DisplayState.AlwaysVisible, "INDCheck.TransactionCode"),
        CheckFieldFactory.createField("AccountNumber", FieldProperties.DisplayState.AlwaysVisible, "CANCheck.AccountNumber"),
        CheckFieldFactory.createField("BankNumber", FieldProperties.DisplayState.AlwaysVisible, "CANCheck.BankNumber"),
        CheckFieldFactory.createField("ChequeNumber", FieldProperties.DisplayState.AlwaysVisible, "CANCheck.ChequeNumber"),
        CheckFieldFactory.createField("DesignationNumber", FieldProperties.DisplayState.AlwaysVisible, "CANCheck.DesignationNumber"),
        CheckFieldFactory.createField("TransactionCode", FieldProperties.DisplayState.AlwaysVisible, "CANCheck.TransactionCode"),
        CheckFieldFactory.createField("TransitNumber", FieldProperties.DisplayState.AlwaysVisible, "CANCheck.TransitNumber"),
      )
    // Only the USACheck, UAECheck and UnknownCheck keys come from class constants. The other six
    // are string literals, so a misspelling there still compiles and leaves that type without an
    // entry under its real name.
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
