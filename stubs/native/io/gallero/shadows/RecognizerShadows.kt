// Stand-ins for the native side of the recognition engines (the engine library and its models cannot be
// had): GalleroSdkOcrEngine, GalleroSdkMrzScanner, GalleroSdkMrzParser, GalleroSdkVinScanner and
// GalleroSdkBarcodeDocumentParser. Each starts, and
// each run finds nothing: a result of the engine's type with its "nothing found" status, empty lists
// and no document. Disposal and clearing are the default of an unshadowed external function: nothing
// to do.
package io.gallero.shadows

import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeDocumentParserResult
import io.gallero.sdk.barcode.GalleroSdkBarcodeDocumentParser
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.mrz.GalleroSdkMrzParser
import io.gallero.sdk.mrz.GalleroSdkMrzScanner
import io.gallero.sdk.mrz.MrzParserConfiguration
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.ocr.GalleroSdkOcrEngine
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.textpattern.TextPatternScannerResult
import io.gallero.sdk.vin.GalleroSdkVinScanner
import io.gallero.sdk.vin.VinBarcodeExtractionStatus
import io.gallero.sdk.vin.VinBarcodeResult
import io.gallero.sdk.vin.VinScannerResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** What every recogniser answers: it starts, and nothing is found. */
object NothingFound {
    fun started(): Result<Unit> = Result.Success.UNIT

    fun mrz() = Result.Success(MrzScannerResult(success = false, rawMRZ = "", document = null))
}

@Implements(value = GalleroSdkOcrEngine::class, isInAndroidSdk = false)
class ShadowGalleroSdkOcrEngine {
    @Implementation
    fun initNative(): Result<Unit> = NothingFound.started()

    @Implementation
    fun runNative(image: ImageRef): Result<Page> = Result.Success(Page("", 0.0, emptyList(), emptyList()))
}

@Implements(value = GalleroSdkMrzParser::class, isInAndroidSdk = false)
class ShadowGalleroSdkMrzParser {
    @Implementation
    fun initNative(configuration: MrzParserConfiguration) = NothingFound.started()

    @Implementation
    fun parseNative(text: String): Result<MrzScannerResult> = NothingFound.mrz()
}

@Implements(value = GalleroSdkBarcodeDocumentParser::class, isInAndroidSdk = false)
class ShadowGalleroSdkBarcodeDocumentParser {
    @Implementation
    fun initNative(acceptedFormats: List<BarcodeDocumentFormat>) = NothingFound.started()

    @Implementation
    fun parseNative(rawString: String): Result<BarcodeDocumentParserResult> = Result.Success(BarcodeDocumentParserResult(false, null))
}

@Implements(value = GalleroSdkMrzScanner::class, isInAndroidSdk = false)
class ShadowGalleroSdkMrzScanner {
    @Implementation
    fun initNative(configuration: io.gallero.sdk.mrz.MrzScannerConfiguration) = NothingFound.started()

    @Implementation
    fun runNative(image: ImageRef): Result<MrzScannerResult> = NothingFound.mrz()
}

@Implements(value = GalleroSdkVinScanner::class, isInAndroidSdk = false)
class ShadowGalleroSdkVinScanner {
    @Implementation
    fun initNative(configuration: io.gallero.sdk.vin.VinScannerConfiguration) = NothingFound.started()

    @Implementation
    fun runNative(image: ImageRef): Result<VinScannerResult> = Result.Success(
        VinScannerResult(
            TextPatternScannerResult("", emptyList(), emptyList()),
            VinBarcodeResult("", emptyList(), VinBarcodeExtractionStatus.NO_BARCODE_FOUND),
        )
    )
}
