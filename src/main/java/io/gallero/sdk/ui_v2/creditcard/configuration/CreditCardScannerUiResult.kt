/*
 * Carries the outcome of a credit card scan: a recognition status and an optional recognized
 * document. The result is AutoCloseable, and close forwards to the document at most once. Maps and
 * JSON use JSONObject.NULL to mark a missing document. In a parcel, the status is written as its
 * enum constant name.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration


import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.creditcard.CreditCardScanningStatus
import io.gallero.sdk.genericdocument.GenericDocument

import org.json.JSONObject

data class CreditCardScannerUiResult(val recognitionStatus: CreditCardScanningStatus, // clone: true, JSON serializable
  val creditCard: GenericDocument?) : AutoCloseable, Parcelable {
  /**
   * Both keys are required, since getValue throws NoSuchElementException when either one is
   * absent. A creditCard entry equal to JSONObject.NULL becomes null, which matches what toJson
   * writes for a missing document.
   */
  constructor(source: Map<String, Any?>) : this(recognitionStatus = CreditCardScanningStatus.fromJson(source.getValue("recognitionStatus") as String), creditCard = if (source.getValue("creditCard") != JSONObject.NULL) GenericDocument(source.getValue("creditCard") as Map<String, Any?>) else null)
  constructor(json: JSONObject) : this(json.toMap())
  fun clone(): CreditCardScannerUiResult = CreditCardScannerUiResult(recognitionStatus = this.recognitionStatus, creditCard = this.creditCard?.clone())
  /**
   * Declared in the body, so the flag is outside equals, hashCode and copy. A copy starts unclosed
   * but shares the same creditCard reference.
   */
  private var _closed = false
  override fun close() {
    if (_closed) return
    this.creditCard?.close()
    _closed = true
  }
  fun toJson(config : ToJsonConfiguration = ToJsonConfiguration.default()) : JSONObject {
    val obj = JSONObject()
    obj.put("recognitionStatus", this.recognitionStatus.toJson())
    obj.put("creditCard", this.creditCard?.toJson(config) ?: JSONObject.NULL)
    return obj   }
  override fun describeContents(): Int = 0
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The status goes in as its name, and createFromParcel recovers it with valueOf, which needs
    // that exact constant name.
    dest.writeString(this.recognitionStatus.name)
    dest.writeParcelable(this.creditCard, flags)
  }
  companion object {
    @JvmField val CREATOR : Parcelable.Creator<CreditCardScannerUiResult> = object : Parcelable.Creator<CreditCardScannerUiResult> {
      // Unlike the reads in the intro screen configuration, this readParcelable result is not
      // forced non-null, because creditCard is nullable.
      override fun createFromParcel(parcel: Parcel): CreditCardScannerUiResult = CreditCardScannerUiResult(CreditCardScanningStatus.valueOf(parcel.readString()!!), parcel.readParcelable<GenericDocument>(CreditCardScannerUiResult::class.java.classLoader))
      override fun newArray(size: Int) : Array<CreditCardScannerUiResult?> = arrayOfNulls(size)
    }
  }
}
