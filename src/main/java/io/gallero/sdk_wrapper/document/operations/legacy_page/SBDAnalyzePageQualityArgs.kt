/*
 * Arguments for quality analysis: the page to analyze and an optional image size cap.
 */
package io.gallero.sdk_wrapper.document.operations.legacy_page

import androidx.annotation.Keep

import io.gallero.sdk.persistence.page.legacy.Page

@Keep
data class SBDAnalyzePageQualityArgs(
    val page: Page,
    val imageSizeLimit: Page.Size? = null
)
