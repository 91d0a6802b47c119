/*
 * Holds no per-instance state: every BarcodeFormats is interchangeable with default(), and its
 * JSON form is an empty object. The real content is the companion's fixed, read-only lists of
 * BarcodeFormat values, which callers pick from to choose a set of formats. all holds 36 formats
 * and does not include NONE. Each of common, pharma, postal, twod and oned holds only formats that
 * are also in all, and the groups overlap; for example, CODE_32 is in both pharma and oned.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

/**
 * The BarcodeSDK supports a variety of 1D and 2D barcode formats, consisting of:
 *
 * 1D Barcodes
 * - Codabar
 * - Code-11
 * - Code-25
 * - Code-32
 * - Code-39
 * - Code-93
 * - Code-128
 * - GS1 DataBar (formerly referred to as RSS)
 * - GS1 DataBar Expanded
 * - GS1 DataBar Limited
 * -  EAN 8
 * - EAN 13
 * - IATA 2 of 5
 * - Industrial 2 of 5
 * - Interleaved 2 of 5
 * - MSI Plessey
 * - Pharma Code
 * - Pharma Code 2 Track
 * - PZN7
 * - PZN8 (PZN13)
 * - UPC-A
 * - UPC-E
 * 2D Barcodes
 * - Aztec
 * - Data Matrix
 * - MaxiCode
 * - Micro PDF417
 * - Micro QR Code
 * -  PDF 417
 * - QR Code
 * - rMQR Code
 *
 * Postal barcodes
 * - Australia Post
 * - Japan Post
 * - Royal Mail (RM4SCC)
 * - Royal Tnt Post (KIX)
 * - USPS Intelligent Mail (OneCode)
 *
 */
@Parcelize
class BarcodeFormats() : Parcelable {

    /**
     * Each list is built once, when the companion is first loaded, and the same instance is
     * returned on every access.
     */
    companion object {

        /**
         * Same as calling the no-arg constructor, since the class has no fields to set.
         */
        @JvmStatic
        fun default() = BarcodeFormats()

        /**
         * GS1_COMPOSITE appears here but in none of the narrower groups, so the only way to select
         * it through these lists is all.
         */
        @JvmStatic
        val all = listOf(
            BarcodeFormat.AUSTRALIA_POST,
            BarcodeFormat.AZTEC,
            BarcodeFormat.CODABAR,
            BarcodeFormat.CODE_11,
            BarcodeFormat.CODE_25,
            BarcodeFormat.CODE_32,
            BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128,
            BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.DATABAR,
            BarcodeFormat.DATABAR_EXPANDED,
            BarcodeFormat.DATABAR_LIMITED,
            BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8,
            BarcodeFormat.GS1_COMPOSITE,
            BarcodeFormat.IATA_2_OF_5,
            BarcodeFormat.INDUSTRIAL_2_OF_5,
            BarcodeFormat.ITF,
            BarcodeFormat.JAPAN_POST,
            BarcodeFormat.MAXI_CODE,
            BarcodeFormat.MICRO_PDF_417,
            BarcodeFormat.MICRO_QR_CODE,
            BarcodeFormat.MSI_PLESSEY,
            BarcodeFormat.PDF_417,
            BarcodeFormat.PHARMA_CODE,
            BarcodeFormat.PHARMA_CODE_TWO_TRACK,
            BarcodeFormat.PZN_7,
            BarcodeFormat.PZN_8,
            BarcodeFormat.QR_CODE,
            BarcodeFormat.RMQR_CODE,
            BarcodeFormat.ROYAL_MAIL,
            BarcodeFormat.ROYAL_TNT_POST,
            BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E,
            BarcodeFormat.USPS_INTELLIGENT_MAIL,
        )

        /**
         * A 16-entry subset that leaves out all postal and pharma formats and several niche 1D and
         * 2D ones, such as CODE_11 and MAXI_CODE.
         */
        @JvmStatic
        val common = listOf(
            BarcodeFormat.AZTEC,
            BarcodeFormat.CODABAR,
            BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128,
            BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.DATABAR,
            BarcodeFormat.DATABAR_EXPANDED,
            BarcodeFormat.DATABAR_LIMITED,
            BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8,
            BarcodeFormat.ITF,
            BarcodeFormat.PDF_417,
            BarcodeFormat.QR_CODE,
            BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E,
        )

        /**
         * Five formats; CODE_32, PHARMA_CODE, PZN_7 and PZN_8 are also in oned.
         */
        @JvmStatic
        val pharma = listOf(
            BarcodeFormat.CODE_32,
            BarcodeFormat.PHARMA_CODE,
            BarcodeFormat.PHARMA_CODE_TWO_TRACK,
            BarcodeFormat.PZN_7,
            BarcodeFormat.PZN_8,
        )

        /**
         * The five four-state and postal formats, matching the postal list in the class KDoc.
         */
        @JvmStatic
        val postal = listOf(
            BarcodeFormat.AUSTRALIA_POST,
            BarcodeFormat.JAPAN_POST,
            BarcodeFormat.ROYAL_MAIL,
            BarcodeFormat.ROYAL_TNT_POST,
            BarcodeFormat.USPS_INTELLIGENT_MAIL,
        )

        /**
         * Eight formats, none of which appear in oned or postal.
         */
        @JvmStatic
        val twod = listOf(
            BarcodeFormat.AZTEC,
            BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.MAXI_CODE,
            BarcodeFormat.MICRO_QR_CODE,
            BarcodeFormat.MICRO_PDF_417,
            BarcodeFormat.PDF_417,
            BarcodeFormat.QR_CODE,
            BarcodeFormat.RMQR_CODE,
        )

        @JvmStatic
        val oned = listOf(
            BarcodeFormat.CODABAR,
            BarcodeFormat.CODE_11,
            BarcodeFormat.CODE_25,
            BarcodeFormat.CODE_32,
            BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128,
            BarcodeFormat.DATABAR,
            BarcodeFormat.DATABAR_EXPANDED,
            BarcodeFormat.DATABAR_LIMITED,
            BarcodeFormat.EAN_8,
            BarcodeFormat.EAN_13,
            BarcodeFormat.IATA_2_OF_5,
            BarcodeFormat.INDUSTRIAL_2_OF_5,
            BarcodeFormat.ITF,
            BarcodeFormat.MSI_PLESSEY,
            BarcodeFormat.PHARMA_CODE,
            BarcodeFormat.PZN_7,
            BarcodeFormat.PZN_8,
            BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E,
        )
    }

    //region SERIALIZATION
    internal constructor(json: JSONObject) : this(json.toMap())

    /**
     * The source map is ignored, so any input, even an empty map, yields the same empty instance;
     * the JSON constructor parses its object into a map only for it to be discarded here.
     */
    internal constructor(source: Map<String, Any?>) : this()

    /**
     * Always returns an empty JSONObject whatever config says, which the map constructor above
     * reads back into an equivalent instance.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {

        }
    //endregion

    fun clone(): BarcodeFormats = BarcodeFormats()
}
