// Stand-in for the native side of io.gallero.sdk.barcode.GalleroSdkBarcodeScanner (the engine library
// cannot be had): the barcodes in an ImageRef are read by ZXing (com.google.zxing:core) for the
// configured formats it reads (Aztec, Codabar, Code 39/93/128, Data Matrix, DataBar and DataBar
// Expanded, EAN-8/13, ITF, MaxiCode, PDF417, QR, UPC-A/E); other formats are simply not found. Each is
// mapped to a BarcodeItem: format, text, raw bytes, the bounding quad of ZXing's points, EAN/UPC
// extension, GS1 marker, structured append, and the barcode's image when the configuration asks for
// it. No document is extracted; the frame-accumulation cache needs no clearing.
package io.gallero.shadows

import android.graphics.Point
import android.graphics.PointF
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ResultMetadataType
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeFormatAztecConfiguration
import io.gallero.sdk.barcode.BarcodeFormatCodabarConfiguration
import io.gallero.sdk.barcode.BarcodeFormatCode128Configuration
import io.gallero.sdk.barcode.BarcodeFormatCode39Configuration
import io.gallero.sdk.barcode.BarcodeFormatCode93Configuration
import io.gallero.sdk.barcode.BarcodeFormatCommonConfiguration
import io.gallero.sdk.barcode.BarcodeFormatCommonFourStateConfiguration
import io.gallero.sdk.barcode.BarcodeFormatCommonOneDConfiguration
import io.gallero.sdk.barcode.BarcodeFormatCommonTwoDConfiguration
import io.gallero.sdk.barcode.BarcodeFormatConfigurationBase
import io.gallero.sdk.barcode.BarcodeFormatDataBarConfiguration
import io.gallero.sdk.barcode.BarcodeFormatDataBarExpandedConfiguration
import io.gallero.sdk.barcode.BarcodeFormatDataMatrixConfiguration
import io.gallero.sdk.barcode.BarcodeFormatItfConfiguration
import io.gallero.sdk.barcode.BarcodeFormatMaxiCodeConfiguration
import io.gallero.sdk.barcode.BarcodeFormatPdf417Configuration
import io.gallero.sdk.barcode.BarcodeFormatQrCodeConfiguration
import io.gallero.sdk.barcode.BarcodeFormatUpcEanConfiguration
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.barcode.GalleroSdkBarcodeScanner
import io.gallero.sdk.barcode.StructuredAppendInfo
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageSourceType
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import com.google.zxing.BarcodeFormat as ZxingFormat

@Implements(value = GalleroSdkBarcodeScanner::class, isInAndroidSdk = false)
class ShadowGalleroSdkBarcodeScanner {
    private var configuration = BarcodeScannerConfiguration()

    @Implementation
    fun initNative(configuration: BarcodeScannerConfiguration): Result<Unit> {
        this.configuration = configuration
        return Result.Success.UNIT
    }

    @Implementation
    fun runNative(image: ImageRef): Result<BarcodeScannerResult> {
        val raster = ImagePool.raster(image) ?: return ImagePool.invalid()
        val wanted = configuration.barcodeFormatConfigurations.flatMap(::formatsOf).mapNotNull { zxingFormats[it] }.toSet()
        val found = if (wanted.isEmpty()) emptyList() else try {
            val reader = GenericMultipleBarcodeReader(MultiFormatReader())
            val hints = mapOf(DecodeHintType.POSSIBLE_FORMATS to wanted.toList(), DecodeHintType.TRY_HARDER to true)
            reader.decodeMultiple(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(raster.width, raster.height, raster.pixels))), hints).toList()
        } catch (e: NotFoundException) {
            emptyList()
        }
        val items = found.map { item(it, raster) }
        return Result.Success(BarcodeScannerResult(barcodes = items, success = items.isNotEmpty()))
    }

    private fun item(result: com.google.zxing.Result, raster: Raster): BarcodeItem {
        val xs = result.resultPoints.orEmpty().map { it.x.toInt() }.ifEmpty { listOf(0) }
        val ys = result.resultPoints.orEmpty().map { it.y.toInt() }.ifEmpty { listOf(0) }
        val quad = listOf(Point(xs.min(), ys.min()), Point(xs.max(), ys.min()), Point(xs.max(), ys.max()), Point(xs.min(), ys.max()))
        val quadNormalized = quad.map { PointF(it.x.toFloat() / raster.width, it.y.toFloat() / raster.height) }
        val metadata = result.resultMetadata.orEmpty()
        val sequence = metadata[ResultMetadataType.STRUCTURED_APPEND_SEQUENCE] as Int?
        return BarcodeItem(
            format = zxingFormats.entries.first { it.value == result.barcodeFormat }.key,
            text = result.text,
            rawBytes = result.rawBytes ?: result.text.toByteArray(),
            rawBytesEncodings = emptyList(),
            structuredAppendInfo = sequence?.let {
                StructuredAppendInfo(count = (it and 0x0F) + 1, index = it shr 4, id = metadata[ResultMetadataType.STRUCTURED_APPEND_PARITY].toString())
            },
            quad = quad,
            quadNormalized = quadNormalized,
            extendedQuad = quad,
            extendedQuadNormalized = quadNormalized,
            sourceImage = if (configuration.returnBarcodeImage) {
                ImagePool.add(raster.cropped(xs.min(), ys.min(), xs.max() + 1, ys.max() + 1, canvas = -1), ImageSourceType.API)
            } else null,
            upcEanExtension = metadata[ResultMetadataType.UPC_EAN_EXTENSION] as String? ?: "",
            isGS1Message = metadata[ResultMetadataType.SYMBOLOGY_IDENTIFIER] in gs1Symbologies,
            extractedDocument = null,
        )
    }

    private companion object {
        val zxingFormats = mapOf(
            BarcodeFormat.AZTEC to ZxingFormat.AZTEC, BarcodeFormat.CODABAR to ZxingFormat.CODABAR,
            BarcodeFormat.CODE_39 to ZxingFormat.CODE_39, BarcodeFormat.CODE_93 to ZxingFormat.CODE_93,
            BarcodeFormat.CODE_128 to ZxingFormat.CODE_128, BarcodeFormat.DATA_MATRIX to ZxingFormat.DATA_MATRIX,
            BarcodeFormat.EAN_8 to ZxingFormat.EAN_8, BarcodeFormat.EAN_13 to ZxingFormat.EAN_13, BarcodeFormat.ITF to ZxingFormat.ITF,
            BarcodeFormat.MAXI_CODE to ZxingFormat.MAXICODE, BarcodeFormat.PDF_417 to ZxingFormat.PDF_417,
            BarcodeFormat.QR_CODE to ZxingFormat.QR_CODE, BarcodeFormat.DATABAR to ZxingFormat.RSS_14,
            BarcodeFormat.DATABAR_EXPANDED to ZxingFormat.RSS_EXPANDED, BarcodeFormat.UPC_A to ZxingFormat.UPC_A,
            BarcodeFormat.UPC_E to ZxingFormat.UPC_E,
        )

        /** GS1-128, GS1 DataBar, GS1 DataMatrix, GS1 QR. */
        val gs1Symbologies = setOf("]C1", "]e0", "]d2", "]Q3")

        /** The formats a format configuration turns on. */
        fun formatsOf(config: BarcodeFormatConfigurationBase): List<BarcodeFormat> = when (config) {
            is BarcodeFormatCommonConfiguration -> config.formats
            is BarcodeFormatCommonOneDConfiguration -> config.formats
            is BarcodeFormatCommonTwoDConfiguration -> config.formats
            is BarcodeFormatCommonFourStateConfiguration -> config.formats
            is BarcodeFormatAztecConfiguration -> listOf(BarcodeFormat.AZTEC)
            is BarcodeFormatCodabarConfiguration -> listOf(BarcodeFormat.CODABAR)
            is BarcodeFormatCode39Configuration -> if (config.code39) listOf(BarcodeFormat.CODE_39) else emptyList()
            is BarcodeFormatCode93Configuration -> listOf(BarcodeFormat.CODE_93)
            is BarcodeFormatCode128Configuration -> listOf(BarcodeFormat.CODE_128)
            is BarcodeFormatDataMatrixConfiguration -> listOf(BarcodeFormat.DATA_MATRIX)
            is BarcodeFormatDataBarConfiguration -> listOf(BarcodeFormat.DATABAR)
            is BarcodeFormatDataBarExpandedConfiguration -> listOf(BarcodeFormat.DATABAR_EXPANDED)
            is BarcodeFormatItfConfiguration -> listOf(BarcodeFormat.ITF)
            is BarcodeFormatMaxiCodeConfiguration -> listOf(BarcodeFormat.MAXI_CODE)
            is BarcodeFormatPdf417Configuration -> listOf(BarcodeFormat.PDF_417)
            is BarcodeFormatQrCodeConfiguration -> if (config.qr) listOf(BarcodeFormat.QR_CODE) else emptyList()
            is BarcodeFormatUpcEanConfiguration -> listOfNotNull(
                BarcodeFormat.EAN_8.takeIf { config.ean8 }, BarcodeFormat.EAN_13.takeIf { config.ean13 },
                BarcodeFormat.UPC_A.takeIf { config.upca }, BarcodeFormat.UPC_E.takeIf { config.upce },
            )
            else -> emptyList()
        }
    }
}
