/*
 * Collects the wrapper's runtime exceptions in one holder object. Each exception extends a common
 * open base, so callers can catch all of them with a single type. Each subclass builds its message
 * from the IDs, paths or text it is given, and uses fallback wording when an optional value is
 * null.
 */
package io.gallero.sdk_wrapper.exceptions

import io.gallero.sdk_wrapper.SBWrapper

object SBExceptions {

    open class SBWrapperBaseRuntimeException(message: String) : RuntimeException(message)

    class SBPageNotFound(pageID: String) :
        SBWrapperBaseRuntimeException("Cannot load the page. Page with ID: $pageID not found.")

    class SBDocumentNotFound(documentID: String, action: String = "load") :
        SBWrapperBaseRuntimeException("Cannot $action the document. Document with ID: $documentID not found.")

    /**
     * The message reads SBWrapper.sdkType at the moment the exception is constructed.
     */
    class SBWrapperApplicationNotSet :
        SBWrapperBaseRuntimeException("Gallero ${SBWrapper.sdkType} is not initialized. You must initialize the Gallero ${SBWrapper.sdkType} before usage.")

    class SBWrapperFileProcessError(filePath: String? = null) : SBWrapperBaseRuntimeException("Error while processing ${filePath ?: "file"}")

    class SBWrapperUriParsingError(message: String? = null) : SBWrapperBaseRuntimeException(message ?: "Unknown error while parsing URI")

    /**
     * A null value appears as the text null in the message, because no fallback is applied.
     */
    class SBWrapperTypeError(value: String? = null) : SBWrapperBaseRuntimeException("Unsupported type value. $value")

    /**
     * With a null message, the text ends right after the generic sentence.
     */
    class SBWrapperUnexpectedError(message: String? = null) : SBWrapperBaseRuntimeException("An unexpected error occurred. ${message.orEmpty()}")

    class SBRepositoryResultNotFound(recognizer: String) : SBWrapperBaseRuntimeException("Result for $recognizer not found in SDK repository")

}
