/*
 * Wraps the page, if present, as a parameter; gives an empty list when page is null.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

fun CroppingNativeConfiguration.getIterator() =
        listOfNotNull(
                page?.let { CroppingNativeParam.PageParam(it) }
        )
