/*
 * Gives one native parameter for each non-null setting; an unset icon gives an empty list.
 */
package io.gallero.sdk.ui.view.documentdata.configuration.json

internal fun DocumentDataExtractorNativeConfiguration.getIterator(): List<DocumentDataExtractorNativeParam> =
    listOfNotNull(
        cancelButtonIcon?.let { DocumentDataExtractorNativeParam.CancelButtonIcon(it) },
    )
