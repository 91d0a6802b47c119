/*
 * Markers for the two document display settings that getIterator reports.
 */
package io.gallero.sdk.ui.view.documentdata.configuration.json

internal enum class DocumentsDisplayConfigurationParameter {
    NormalizedDocumentName,
    DefaultDisplayText,
}
