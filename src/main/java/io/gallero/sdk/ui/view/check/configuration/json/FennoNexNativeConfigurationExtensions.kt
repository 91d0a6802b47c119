/*
 * Lists the native settings that are set, wrapping the icon with its value. When nothing is set,
 * the list is empty.
 */
@file:JvmName("FennoNexNativeConfigurationKt")

package io.gallero.sdk.ui.view.check.configuration.json

internal fun FennoNexNativeConfiguration.getIterator(): List<FennoNexNativeParam> {
    return listOfNotNull(
            cancelButtonIcon?.toInt()?.let { FennoNexNativeParam.CancelButtonIcon(it) }
    )
}
