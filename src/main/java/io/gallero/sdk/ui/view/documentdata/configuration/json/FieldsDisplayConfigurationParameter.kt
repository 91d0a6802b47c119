/*
 * Markers for the three field display settings that getIterator reports.
 */
package io.gallero.sdk.ui.view.documentdata.configuration.json

internal enum class FieldsDisplayConfigurationParameter {
    NormalizedFieldName,
    DefaultDisplayText,
    DefaultDisplayState,
}
