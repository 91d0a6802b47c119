/*
 * Typed native cropping parameters; PageParam, the only kind, holds a non-null Page.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import io.gallero.sdk.persistence.page.legacy.Page

sealed class CroppingNativeParam {
    class PageParam(val page: Page): CroppingNativeParam()
}
