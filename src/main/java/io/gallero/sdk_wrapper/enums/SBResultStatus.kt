/*
 * Two outcomes that carry no data; ordinals follow declaration order, with OK first.
 */
package io.gallero.sdk_wrapper.enums

/**
 * The "status" of a screen's result: the screen finished with a result, or the user left it.
 */
enum class SBResultStatus {
    OK,
    CANCELED,
}
