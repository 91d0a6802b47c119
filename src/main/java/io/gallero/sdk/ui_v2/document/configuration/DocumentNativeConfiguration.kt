/*
 * Holds one test flag, which defaults to false, for native document configuration.
 */
package io.gallero.sdk.ui_v2.document.configuration

data class DocumentNativeConfiguration(
    val testField: Boolean = false
)
