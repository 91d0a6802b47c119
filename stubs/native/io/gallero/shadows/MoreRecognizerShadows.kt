// Stand-ins for the native side of the recognition engines (the engine library and its models cannot be
// had): GalleroSdkDocumentScanner, GalleroSdkDocumentQualityAnalyzer,
// GalleroSdkFennoNex, GalleroSdkCreditCardScanner, GalleroSdkDocumentDataExtractor, GalleroSdkMedicalCertificateScanner and the
// text-pattern scanner's JniTextPatternScanner (the facade's TextPatternScannerFactory reaches it)
// (NothingFound is in RecognizerShadows.kt). Each starts, and each run finds nothing: a result of the engine's
// type with its "nothing found" status, empty lists and no document; document verification is not
// available. Disposal and clearing are the default of an unshadowed external function: nothing to do.
package io.gallero.shadows

import android.graphics.PointF
import android.graphics.Rect
import io.gallero.common.Result
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.check.GalleroSdkFennoNex
import io.gallero.sdk.creditcard.CreditCardScanningResult
import io.gallero.sdk.creditcard.CreditCardScanningStatus
import io.gallero.sdk.creditcard.GalleroSdkCreditCardScanner
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.documentdata.DocumentVerificationReport
import io.gallero.sdk.documentdata.GalleroSdkDocumentDataExtractor
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerResult
import io.gallero.sdk.documentqualityanalyzer.GalleroSdkDocumentQualityAnalyzer
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentDetectionScores
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanningResult
import io.gallero.sdk.documentscanner.GalleroSdkDocumentScanner
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.medicalcertificate.GalleroSdkMedicalCertificateScanner
import io.gallero.sdk.medicalcertificate.MedicalCertificatePatientInfoBox
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningParameters
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.textpattern.TextPatternScannerResult
import io.gallero.textpattern.JniTextPatternScanner
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** No document is found in the image. */
object NoDocument {
    fun detection() = DocumentDetectionResult(
        status = DocumentDetectionStatus.NOT_ACQUIRED,
        detectionScores = DocumentDetectionScores(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0),
        points = emptyList(),
        horizontalLines = emptyList(),
        verticalLines = emptyList(),
        pointsNormalized = emptyList(),
        horizontalLinesNormalized = emptyList(),
        verticalLinesNormalized = emptyList(),
        aspectRatio = 0.0,
        displacementVector = PointF(),
    )
}

@Implements(value = GalleroSdkDocumentScanner::class, isInAndroidSdk = false)
class ShadowGalleroSdkDocumentScanner {
    @Implementation
    fun initNative(configuration: io.gallero.sdk.documentscanner.DocumentScannerConfiguration) = NothingFound.started()

    @Implementation
    fun runNative(image: ImageRef): Result<DocumentDetectionResult> = Result.Success(NoDocument.detection())

    @Implementation
    fun scanNative(image: ImageRef): Result<DocumentScanningResult> = Result.Success(DocumentScanningResult(NoDocument.detection()))
}

@Implements(value = GalleroSdkDocumentQualityAnalyzer::class, isInAndroidSdk = false)
class ShadowGalleroSdkDocumentQualityAnalyzer {
    @Implementation
    fun initNative(configuration: io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerConfiguration) = NothingFound.started()

    @Implementation
    fun runNative(image: ImageRef): Result<DocumentQualityAnalyzerResult> = Result.Success(
        DocumentQualityAnalyzerResult(false, null, null, null, emptyList(), emptyList(), emptyList())
    )
}

@Implements(value = GalleroSdkFennoNex::class, isInAndroidSdk = false)
class ShadowGalleroSdkFennoNex {
    @Implementation
    fun initNative(configuration: io.gallero.sdk.check.FennoNexConfiguration) = NothingFound.started()

    @Implementation
    fun runNative(image: ImageRef): Result<CheckScanningResult> =
        Result.Success(CheckScanningResult(check = null, documentDetectionResult = null))
}

@Implements(value = GalleroSdkCreditCardScanner::class, isInAndroidSdk = false)
class ShadowGalleroSdkCreditCardScanner {
    @Implementation
    fun initNative(configuration: io.gallero.sdk.creditcard.CreditCardScannerConfiguration) = NothingFound.started()

    @Implementation
    fun runNative(image: ImageRef): Result<CreditCardScanningResult> = Result.Success(
        CreditCardScanningResult(DocumentDetectionStatus.NOT_ACQUIRED, CreditCardScanningStatus.ERROR_NOTHING_FOUND, null, emptyList(), emptyList())
    )
}

@Implements(value = GalleroSdkDocumentDataExtractor::class, isInAndroidSdk = false)
class ShadowGalleroSdkDocumentDataExtractor {
    @Implementation
    fun initNative(configuration: io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration) = NothingFound.started()

    @Implementation
    fun runNative(image: ImageRef): Result<DocumentDataExtractionResult> = Result.Success(
        DocumentDataExtractionResult(DocumentDataExtractionStatus.ERROR_NOTHING_FOUND, null, NoDocument.detection())
    )

    @Implementation
    fun verifyDocumentNative(documentParts: List<GenericDocument>): Result<DocumentVerificationReport> =
        Result.ComponentUnavailableError("Document verification needs the native engine's models")
}

@Implements(value = GalleroSdkMedicalCertificateScanner::class, isInAndroidSdk = false)
class ShadowGalleroSdkMedicalCertificateScanner {
    @Implementation
    fun initNative() = NothingFound.started()

    @Implementation
    fun runNative(image: ImageRef, parameters: MedicalCertificateScanningParameters): Result<MedicalCertificateScanningResult> =
        Result.Success(
            MedicalCertificateScanningResult(
                patientInfoBox = MedicalCertificatePatientInfoBox(emptyList(), emptyList()),
                checkBoxes = emptyList(),
                dates = emptyList(),
                documentDetectionResult = null,
            )
        )
}

@Implements(value = JniTextPatternScanner::class, isInAndroidSdk = false)
class ShadowJniTextPatternScanner {
    /** Any non-zero handle: the native instance is made. */
    @Implementation
    fun nativeCtor(): Long = 1L

    @Implementation
    fun jniScan(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?) =
        TextPatternScannerResult("", emptyList(), emptyList())
}
