package io.gallero.sdk.documentdata

import io.gallero.common.Result
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef

/**
 * The generic document data extractor. This is a multipurpose component that analyzes a single image
 * frame and tries to extract all necessary data from the document.
 *
 * ## Un-confirm the result of DocumentDataExtractor to start scanning from scratch
 *
 * ### Java sample:
 *
 * ```
 * dataExtractor.clearResult();
 * ```
 *
 * ### Kotlin sample:
 *
 * ```
 * dataExtractor.clearResult()
 * ```
 */
interface DocumentDataExtractor {
/**
 * Analyzes a single frame. The returned result owns native resources and must be closed by the
 * caller.
 */
fun run(image: ImageRef): Result<DocumentDataExtractionResult>

/**
* Configures the document data extractor to use/do this configuration when extracting documents.
* 
* @param configuration the new configuration to set
* @return a [Result] telling whether the configuration was applied
*/
fun setConfiguration(configuration: DocumentDataExtractorConfiguration = DocumentDataExtractorConfiguration()): Result<Unit>

/**
* Clears the result of the detection that was returned the first time it was returned with statuses `OK` or `OK_BUT_NOT_CONFIRMED`.
*/
fun clearResult()

/**
* Creates and returns a deep clone of the current configuration.
* Use this to inspect or modify the configuration without affecting the original.
*/
fun copyCurrentConfiguration(): DocumentDataExtractorConfiguration

/**
* Verifies multiple document parts generated when document data extraction in live mode is done.
* Check the returned report's status for success:
* - [VerificationStatus.ALL_COMPATIBLE] = good verification result - all the document parts are compatible with each other
* - [VerificationStatus.BAD_ORDER_OF_DOCUMENT_PARTS] = invalid document parts order
* - [VerificationStatus.BACK_SIDE_MISSING] = back side image of the document is missing
* - [VerificationStatus.BACK_SIDE_NOT_INCLUDED_IN_VERIFICATION] = back side image of the document has been excluded from verification
* - [VerificationStatus.DOCUMENT_NUMBERS_ARE_NOT_COMPATIBLE] = document numbers of document parts are not compatible with each other
*/
fun verifyDocument(documentParts: List<GenericDocument>): Result<DocumentVerificationReport>

}
