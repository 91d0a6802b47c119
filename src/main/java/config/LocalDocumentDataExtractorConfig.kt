package config

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import app.documentdata.DocumentDataExtractorConfig

/** Composables read this; without a provider they get the default params. */
val LocalDocumentDataExtractorConfig: ProvidableCompositionLocal<DocumentDataExtractorConfig> =
    compositionLocalOf { DocumentDataExtractorConfig() }
