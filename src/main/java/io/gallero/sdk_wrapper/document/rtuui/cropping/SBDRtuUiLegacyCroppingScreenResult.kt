/*
 * Wraps the cropped Page for Gson serialization; @Keep prevents shrinking.
 */
package io.gallero.sdk_wrapper.document.rtuui.cropping

import androidx.annotation.Keep
import io.gallero.sdk.persistence.page.legacy.Page

@Keep
internal class SBDRtuUiLegacyCroppingScreenResult(
    val page: Page
)
