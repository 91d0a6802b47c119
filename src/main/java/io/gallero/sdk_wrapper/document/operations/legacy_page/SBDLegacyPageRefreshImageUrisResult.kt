/*
 * Wraps the list of legacy pages whose image URIs were refreshed.
 */
package io.gallero.sdk_wrapper.document.operations.legacy_page

import androidx.annotation.Keep
import io.gallero.sdk.persistence.page.legacy.Page

@Keep
data class SBDLegacyPageRefreshImageUrisResult(val pages: List<Page>)
