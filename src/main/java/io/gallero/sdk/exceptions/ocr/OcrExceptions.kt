package io.gallero.sdk.exceptions.ocr

/** OCR was asked for languages whose data is not on the device. */
class LanguageNotFoundException(message: String) : RuntimeException(message)

/** The OCR language data (blobs) is not available. */
class OcrBlobException(message: String) : RuntimeException(message)
