/*
 * Declares the PDF creation operations. Each input kind (image URIs, ImageRefs or legacy pages)
 * can be written either to a file the caller gives, returning Result<Unit>, or to a location the
 * implementation picks, returning Result<File>. The two Document overloads both return
 * Result<Unit>. They differ in whether the target comes from the document itself or from
 * outputFile.
 */
package io.gallero.sdk.pdf

import android.net.Uri

import io.gallero.common.Result
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.page.legacy.Page

import java.io.File

interface PdfGenerator {

    fun generate(imageFileUris: List<Uri>, outputFile: File, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfiguration): Result<Unit>

    fun generateFromImageRefs(images: List<ImageRef>, outputFile: File, pdfConfig: PdfConfiguration): Result<Unit>

    @Deprecated("Legacy Page based API")
    fun generate(pages: List<Page>, pdfConfig: PdfConfiguration): Result<File>

    @Deprecated("Legacy Page based API")
    fun generate(pages: List<Page>, outputFile: File, pdfConfig: PdfConfiguration): Result<Unit>

    fun generate(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfiguration): Result<File>

    fun generateFromImageRefs(images: List<ImageRef>, pdfConfig: PdfConfiguration): Result<File>

    fun generate(document: Document, pdfConfig: PdfConfiguration): Result<Unit>

    fun generate(document: Document, outputFile: File, pdfConfig: PdfConfiguration): Result<Unit>
}
