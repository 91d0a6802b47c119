/*
 * Two-constant enum whose class and constants @Keep holds through code minification.
 */
package io.gallero.sdk.ui.configuration.json

import androidx.annotation.Keep

@Keep
enum class JsonAustraliaPostCustomerFormat {
    NUMERIC,
    ALPHA_NUMERIC,
}
