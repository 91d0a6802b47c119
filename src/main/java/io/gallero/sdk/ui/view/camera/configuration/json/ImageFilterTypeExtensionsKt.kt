/*
 * Converts image filter types between the SDK enum and its JSON counterpart, in both directions.
 * Both functions are exhaustive `when` expressions with no else branch, so adding a constant to
 * either enum stops compilation until it is mapped here.
 */
@file:JvmName("ImageFilterTypeExtensionsKt")

package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.configuration.json.JsonImageFilterType

/**
 * Most constants keep their name. COLOR_ENHANCED becomes COLOR and PURE_GRAYSCALE becomes
 * PURE_GRAY.
 */
fun ImageFilterType.toJson(): JsonImageFilterType = when (this) {
    ImageFilterType.NONE -> JsonImageFilterType.NONE
    ImageFilterType.COLOR_ENHANCED -> JsonImageFilterType.COLOR
    ImageFilterType.GRAYSCALE -> JsonImageFilterType.GRAYSCALE
    ImageFilterType.PURE_GRAYSCALE -> JsonImageFilterType.PURE_GRAY
    ImageFilterType.BINARIZED -> JsonImageFilterType.BINARIZED
    ImageFilterType.COLOR_DOCUMENT -> JsonImageFilterType.COLOR_DOCUMENT
    ImageFilterType.PURE_BINARIZED -> JsonImageFilterType.PURE_BINARIZED
    ImageFilterType.BACKGROUND_CLEAN -> JsonImageFilterType.BACKGROUND_CLEAN
    ImageFilterType.BLACK_AND_WHITE -> JsonImageFilterType.BLACK_AND_WHITE
    ImageFilterType.OTSU_BINARIZATION -> JsonImageFilterType.OTSU_BINARIZATION
    ImageFilterType.DEEP_BINARIZATION -> JsonImageFilterType.DEEP_BINARIZATION
    ImageFilterType.EDGE_HIGHLIGHT -> JsonImageFilterType.EDGE_HIGHLIGHT
    ImageFilterType.LOW_LIGHT_BINARIZATION -> JsonImageFilterType.LOW_LIGHT_BINARIZATION
    ImageFilterType.LOW_LIGHT_BINARIZATION_2 -> JsonImageFilterType.LOW_LIGHT_BINARIZATION_2
    ImageFilterType.SENSITIVE_BINARIZATION -> JsonImageFilterType.SENSITIVE_BINARIZATION
}

/**
 * The inverse of toJson: each of the fifteen constants maps back, so toSdk(toJson(x)) returns x
 * for every x, for example COLOR_ENHANCED to COLOR and back again. This direction is internal
 * while toJson is public.
 */
internal fun JsonImageFilterType.toSdk(): ImageFilterType = when (this) {
    JsonImageFilterType.NONE -> ImageFilterType.NONE
    JsonImageFilterType.COLOR -> ImageFilterType.COLOR_ENHANCED
    JsonImageFilterType.GRAYSCALE -> ImageFilterType.GRAYSCALE
    JsonImageFilterType.BINARIZED -> ImageFilterType.BINARIZED
    JsonImageFilterType.COLOR_DOCUMENT -> ImageFilterType.COLOR_DOCUMENT
    JsonImageFilterType.PURE_BINARIZED -> ImageFilterType.PURE_BINARIZED
    JsonImageFilterType.BACKGROUND_CLEAN -> ImageFilterType.BACKGROUND_CLEAN
    JsonImageFilterType.BLACK_AND_WHITE -> ImageFilterType.BLACK_AND_WHITE
    JsonImageFilterType.OTSU_BINARIZATION -> ImageFilterType.OTSU_BINARIZATION
    JsonImageFilterType.DEEP_BINARIZATION -> ImageFilterType.DEEP_BINARIZATION
    JsonImageFilterType.EDGE_HIGHLIGHT -> ImageFilterType.EDGE_HIGHLIGHT
    JsonImageFilterType.LOW_LIGHT_BINARIZATION -> ImageFilterType.LOW_LIGHT_BINARIZATION
    JsonImageFilterType.LOW_LIGHT_BINARIZATION_2 -> ImageFilterType.LOW_LIGHT_BINARIZATION_2
    JsonImageFilterType.SENSITIVE_BINARIZATION -> ImageFilterType.SENSITIVE_BINARIZATION
    // PURE_GRAY comes last here although PURE_GRAYSCALE is fourth in toJson. Branch order does not
    // matter because each branch matches a distinct constant.
    JsonImageFilterType.PURE_GRAY -> ImageFilterType.PURE_GRAYSCALE
}
