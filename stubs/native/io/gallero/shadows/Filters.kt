// Stand-in for the native engine's parametric image filters (the engine library cannot be had): plain
// arithmetic on the pixels. Brightness, contrast, white/black point and grayscale (with the border
// left out of its histogram and the outlier fractions clipped) as their parameters say; binarization
// by a local mean threshold over the radius (denoise widens the margin; antialiased output ramps
// instead of cutting); the presets map onto these: a color document is contrast, saturation and
// paper whitening; the Gallero binarization is the custom one with its defaults; a legacy filter type
// is none (0), color (1, 4), grayscale (2, 21) or binarization (any other).
package io.gallero.shadows

import io.gallero.sdk.imageprocessing.BrightnessFilter
import io.gallero.sdk.imageprocessing.ColorDocumentFilter
import io.gallero.sdk.imageprocessing.ContrastFilter
import io.gallero.sdk.imageprocessing.CustomBinarizationFilter
import io.gallero.sdk.imageprocessing.GalleroBinarizationFilter
import io.gallero.sdk.imageprocessing.GrayscaleFilter
import io.gallero.sdk.imageprocessing.LegacyFilter
import io.gallero.sdk.imageprocessing.OutputMode
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.imageprocessing.WhiteBlackPointFilter
import kotlin.math.max

fun Raster.filtered(filter: ParametricFilter): Raster = when (filter) {
    is BrightnessFilter -> mapChannels { it + filter.brightness * 255 }
    is ContrastFilter -> mapChannels { (it - 128) * (1 + filter.contrast) + 128 }
    is WhiteBlackPointFilter -> stretched(filter.blackPoint * 255, filter.whitePoint * 255)
    is GrayscaleFilter -> grayscale(filter.borderWidthFraction, filter.blackOutliersFraction, filter.whiteOutliersFraction)
    is CustomBinarizationFilter -> binarized(filter.radius, filter.denoise, filter.outputMode)
    is GalleroBinarizationFilter -> binarized(CustomBinarizationFilter().radius, CustomBinarizationFilter().denoise, filter.outputMode)
    is ColorDocumentFilter -> colorDocument(filter)
    is LegacyFilter -> when (filter.filterType) {
        0 -> Raster(width, height, pixels.copyOf())
        1, 4 -> colorDocument(ColorDocumentFilter())
        2, 21 -> grayscale(0.06, 0.0, 0.02)
        else -> filtered(CustomBinarizationFilter())
    }
}

private fun Raster.mapChannels(f: (Double) -> Double): Raster = Raster(width, height, IntArray(pixels.size) { i ->
    val p = pixels[i]
    Raster.argb(f(((p shr 16) and 0xFF).toDouble()), f(((p shr 8) and 0xFF).toDouble()), f((p and 0xFF).toDouble()), p ushr 24)
})

private fun Raster.stretched(black: Double, white: Double): Raster =
    mapChannels { (it - black) * 255 / max(white - black, 1.0) }

private fun Raster.grays(): IntArray = IntArray(pixels.size) { Raster.gray(pixels[it]) }

/** Gray, stretched between the histogram's outlier fractions inside the border. */
private fun Raster.grayscale(border: Double, blackOutliers: Double, whiteOutliers: Double): Raster {
    val grays = grays()
    val histogram = IntArray(256)
    val bx = (width * border).toInt()
    val by = (height * border).toInt()
    for (y in by until height - by) for (x in bx until width - bx) histogram[grays[y * width + x]]++
    val total = histogram.sum().coerceAtLeast(1)
    fun level(fraction: Double): Int {
        var count = 0
        for (v in 0..255) {
            count += histogram[v]
            if (count > total * fraction) return v
        }
        return 255
    }
    val black = if (blackOutliers > 0) level(blackOutliers) else 0
    val white = if (whiteOutliers > 0) level(1 - whiteOutliers) else 255
    return Raster(width, height, IntArray(pixels.size) { i ->
        val g = (grays[i] - black) * 255.0 / max(white - black, 1)
        Raster.argb(g, g, g, pixels[i] ushr 24)
    })
}

/** Black where a pixel is darker than the mean of its (2·radius+1)² window by the margin. */
private fun Raster.binarized(radius: Int, denoise: Double, outputMode: OutputMode): Raster {
    val grays = grays()
    val integral = LongArray((width + 1) * (height + 1))
    for (y in 0 until height) {
        var row = 0L
        for (x in 0 until width) {
            row += grays[y * width + x]
            integral[(y + 1) * (width + 1) + x + 1] = integral[y * (width + 1) + x + 1] + row
        }
    }
    val margin = 4 + 16 * denoise
    return Raster(width, height, IntArray(pixels.size) { i ->
        val x = i % width
        val y = i / width
        val x0 = max(x - radius, 0); val x1 = minOf(x + radius + 1, width)
        val y0 = max(y - radius, 0); val y1 = minOf(y + radius + 1, height)
        val sum = integral[y1 * (width + 1) + x1] - integral[y0 * (width + 1) + x1] - integral[y1 * (width + 1) + x0] + integral[y0 * (width + 1) + x0]
        val threshold = sum.toDouble() / ((x1 - x0) * (y1 - y0)) - margin
        val v = if (outputMode == OutputMode.ANTIALIASED) 128 + (grays[i] - threshold) * 16 else if (grays[i] < threshold) 0.0 else 255.0
        Raster.argb(v, v, v)
    })
}

private fun Raster.colorDocument(filter: ColorDocumentFilter): Raster {
    val contrasted = mapChannels { (it - 128) * (1 + filter.contrastEnhancement) + 128 }
    val saturated = Raster(width, height, IntArray(pixels.size) { i ->
        val p = contrasted.pixels[i]
        val g = Raster.gray(p).toDouble()
        fun c(shift: Int) = g + (((p shr shift) and 0xFF) - g) * (1 + filter.colorEnhancement)
        Raster.argb(c(16), c(8), c(0), p ushr 24)
    })
    // Paper whitening: the 90th percentile of gray (less the bias) becomes white, as far as asked.
    val sorted = saturated.grays().sorted()
    val paper = (sorted[(sorted.size * 0.9).toInt().coerceAtMost(sorted.size - 1)] - filter.paperWhiteningBias).coerceIn(1, 255)
    val gain = 1 + (255.0 / paper - 1) * filter.paperWhitening
    return saturated.mapChannels { it * gain }
}
