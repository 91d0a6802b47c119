/*
 * Page list decoded from JSON; the refresh call returns each page serialized.
 */
package io.gallero.sdk_wrapper.document.operations.legacy_page

import androidx.annotation.Keep

import io.gallero.sdk.persistence.page.legacy.Page

@Keep
data class SBDLegacyPageRefreshImageUrisArguments(
    val pages: List<Page>,
)
