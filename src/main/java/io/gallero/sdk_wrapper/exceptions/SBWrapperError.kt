/*
 * Wraps every wrapper failure in one exception type, with fixed-message subclasses for the known
 * cases. The code follows the cause: a wrapped wrapper error lends its own code, so wrapping never
 * hides the inner kind; any other cause gives its class name; with no cause the error's own simple
 * name is used. toJson hands code and message to the caller as one JSON object.
 */
package io.gallero.sdk_wrapper.exceptions

import io.gallero.sdk_wrapper.SBWrapper
import org.json.JSONObject

/**
 * The error every wrapper failure reaches the caller as. [code] names the kind of failure: the
 * class of the wrapped error when it wraps one, else the class of this error.
 */
open class SBWrapperError(message: String?, cause: Throwable? = null) : RuntimeException(message, cause) {

    constructor(error: Throwable) : this(error.message, error)

    /**
     * Example: SBWrapperError(InvalidPath("x")) gives "InvalidPath", SBWrapperError(IOException())
     * gives "IOException", and NoImages() alone gives "NoImages".
     */
    val code: String
        get() = (cause as? SBWrapperError)?.code ?: (cause ?: this).javaClass.simpleName

    fun toJson(): JSONObject = JSONObject().apply {
        put("code", code)
        // A null message removes the key, so the JSON then holds only the code.
        put("message", message)
    }

    class ApplicationNotSet : SBWrapperError(
        "Gallero ${SBWrapper.sdkType} is not initialized. You must initialize the Gallero ${SBWrapper.sdkType} before usage."
    )

    /**
     * With no reason, the message ends after the period and a trailing space.
     */
    class InvalidUri(uri: String, reason: String? = null) : SBWrapperError("Invalid URI: $uri. ${reason.orEmpty()}")

    class InvalidPath(path: String) : SBWrapperError("Invalid path: $path")

    class DecodingError(what: String) : SBWrapperError("Cannot decode $what")

    class ResultError(message: String) : SBWrapperError(message)

    class NoImages : SBWrapperError("No images given")

    class PdfNotCreated(documentUuid: String) : SBWrapperError("The PDF of the document with ID: $documentUuid was not created")

    class TiffNotCreated(documentUuid: String) : SBWrapperError("The TIFF of the document with ID: $documentUuid was not created")

    class InvalidPageID(pageUuid: String) : SBWrapperError("Page with ID: $pageUuid not found")

    class FailedToMovePage(fromIndex: Int, toIndex: Int) : SBWrapperError("Cannot move the page from index $fromIndex to index $toIndex")

    class LegacyPagesNotFound : SBWrapperError("No legacy pages given")

    class ImageProcessingFailed(operation: String) : SBWrapperError("Image processing failed: $operation")

    class OcrEngineConfigurationEmptyLanguages : SBWrapperError("The OCR engine needs at least one language, and no language may be empty")

    class NoImageForLegacyPage(operation: String, pageId: String) : SBWrapperError("$operation: no image for the page with ID: $pageId")
}
