/*
 * Typed native settings; CancelButtonIcon carries the icon's integer value.
 */
package io.gallero.sdk.ui.view.documentdata.configuration.json

sealed class DocumentDataExtractorNativeParam {
    class CancelButtonIcon(val value: Int) : DocumentDataExtractorNativeParam()
}
