package io.gallero.sdk.exceptions.docprocessing

/** The pages of a PDF file could not be imported. */
class PdfImportException(message: String) : RuntimeException(message)
