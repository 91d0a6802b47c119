package io.gallero.sdk.ui.view.documentdata.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Configuration to overwrite a `DocType.contentType` text.
 */
@Parcelize
data class JsonDocumentsDisplayConfiguration(
    /**
     * Document name.
     */
    var normalizedDocumentName: String,
    /**
     * A `DocType.contentType` text.
     */
    var defaultDisplayText: String,
) : Parcelable
