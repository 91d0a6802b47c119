/*
 * Module-internal enum of 20 blur effect names. It lists five basic effects, then five material
 * thicknesses repeated three times: plain, with a _LIGHT suffix and with a _DARK suffix. @Keep
 * retains all of them under minification.
 */
package io.gallero.sdk.ui.configuration.json

import androidx.annotation.Keep

@Keep
internal enum class JsonBlurEffect {

    EXTRA_LIGHT,

    LIGHT,

    DARK,

    REGULAR,

    PROMINENT,

    SYSTEM_ULTRA_THIN_MATERIAL,

    SYSTEM_THIN_MATERIAL,

    SYSTEM_MATERIAL,

    SYSTEM_THICK_MATERIAL,

    SYSTEM_CHROME_MATERIAL,

    SYSTEM_ULTRA_THIN_MATERIAL_LIGHT,

    SYSTEM_THIN_MATERIAL_LIGHT,

    SYSTEM_MATERIAL_LIGHT,

    SYSTEM_THICK_MATERIAL_LIGHT,

    SYSTEM_CHROME_MATERIAL_LIGHT,

    SYSTEM_ULTRA_THIN_MATERIAL_DARK,

    SYSTEM_THIN_MATERIAL_DARK,

    SYSTEM_MATERIAL_DARK,

    SYSTEM_THICK_MATERIAL_DARK,

    SYSTEM_CHROME_MATERIAL_DARK,
}
