/*
 * Lets code that holds only a PdfGenerator call the OCR PDF overloads as extension functions. Each
 * function checks at runtime whether the receiver also implements OcrPdfGenerator. If it does, the
 * smart cast lets the function pass every argument unchanged to the matching interface method.
 * Otherwise the function returns Result.ComponentUnavailableError. The forwarded call passes all
 * arguments explicitly, so the defaults declared here are the ones that apply.
 */
package io.gallero.sdk.ocr.pdf

import kotlin.Deprecated
import android.net.Uri
import io.gallero.common.Result
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.pdf.PdfGenerator
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import java.io.File

/**
 * Example: generate(uris) on an OCR-capable generator forwards (uris, false,
 * PdfConfiguration.default(), emptyList()) and returns that call's Result<File>.
 */
fun PdfGenerator.generate(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean = false,
                          pdfConfig: PdfConfiguration = PdfConfiguration.default(),
                          sourceOcrPages: List<Page> = emptyList()): Result<File> {
    // After the is-check, this is smart-cast. A member of OcrPdfGenerator takes precedence over
    // this extension during overload resolution, so the call below does not recurse.
    if (this is OcrPdfGenerator) {
        return this.generate(imageFileUris, sourceFilesEncrypted, pdfConfig, sourceOcrPages)
    } else {
        return Result.ComponentUnavailableError("PdfGenerator is not an instance of OcrPdfGenerator")
    }
}

/**
 * The parameter order matches the interface, with outputFile before sourceFilesEncrypted, so the
 * positional forward below lines up.
 */
fun PdfGenerator.generate(imageFileUris: List<Uri>, outputFile: File, sourceFilesEncrypted: Boolean = false,
                          pdfConfig: PdfConfiguration = PdfConfiguration.default(),
                          sourceOcrPages: List<Page> = emptyList()): Result<Unit> {
    if (this is OcrPdfGenerator) {
        return this.generate(imageFileUris, outputFile, sourceFilesEncrypted, pdfConfig, sourceOcrPages)
    } else {
        return Result.ComponentUnavailableError("PdfGenerator is not an instance of OcrPdfGenerator")
    }
}

@Deprecated("")
fun PdfGenerator.generate(pages: List<io.gallero.sdk.persistence.page.legacy.Page>, pdfConfig: PdfConfiguration = PdfConfiguration.default(),
                          sourceOcrPages: List<Page> = emptyList()): Result<File> {
    if (this is OcrPdfGenerator) {
        return this.generate(pages, pdfConfig, sourceOcrPages)
    } else {
        return Result.ComponentUnavailableError("PdfGenerator is not an instance of OcrPdfGenerator")
    }
}

/**
 * This does the same check as the block-bodied variants, written as an expression body. The
 * if-else itself is the returned Result.
 */
@Deprecated("")
fun PdfGenerator.generate(pages: List<io.gallero.sdk.persistence.page.legacy.Page>, outputFile: File, pdfConfig: PdfConfiguration = PdfConfiguration.default(),
                          sourceOcrPages: List<Page> = emptyList()): Result<Unit> =
    if (this is OcrPdfGenerator) {
        this.generate(pages, outputFile, pdfConfig, sourceOcrPages)
    } else {
        Result.ComponentUnavailableError("PdfGenerator is not an instance of OcrPdfGenerator")
    }


/**
 * Forwards to the Document variant that takes no output file, which also yields Result<Unit>.
 */
fun PdfGenerator.generate(document: Document, pdfConfig: PdfConfiguration = PdfConfiguration.default(),
                          sourceOcrPages: List<Page> = emptyList()): Result<Unit> =
    if (this is OcrPdfGenerator) {
        this.generate(document, pdfConfig, sourceOcrPages)
    } else {
        Result.ComponentUnavailableError("PdfGenerator is not an instance of OcrPdfGenerator")
    }


fun PdfGenerator.generate(document: Document, outputFile: File, pdfConfig: PdfConfiguration = PdfConfiguration.default(),
                          sourceOcrPages: List<Page> = emptyList()): Result<Unit> =
    if (this is OcrPdfGenerator) {
        this.generate(document, outputFile, pdfConfig, sourceOcrPages)
    } else {
        Result.ComponentUnavailableError("PdfGenerator is not an instance of OcrPdfGenerator")
    }
