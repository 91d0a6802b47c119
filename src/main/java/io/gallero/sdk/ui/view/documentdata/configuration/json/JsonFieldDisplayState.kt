/*
 * Field visibility states for JSON; toSdk maps each to FieldProperties.DisplayState.
 */
package io.gallero.sdk.ui.view.documentdata.configuration.json

enum class JsonFieldDisplayState {
    HIDDEN,
    VISIBLE_IF_NOT_EMPTY,
    ALWAYS_VISIBLE,
}
