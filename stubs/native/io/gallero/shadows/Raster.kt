// Stand-in for the native engine's image buffer and its image arithmetic (the engine library cannot be
// had): an image held as ARGB pixels, with the geometry the image manipulator and processor do
// (rotate, flip, resize, crop by a rectangle or by a quadrilateral with a perspective warp) and the
// JPEG/PNG/TIFF/BMP codecs of the JDK (javax.imageio). Robolectric's BitmapFactory (legacy graphics,
// the default) makes up a bitmap for bytes it cannot decode, so decoding goes through javax.imageio.
package io.gallero.shadows

import io.gallero.sdk.image.ImageOrigin
import io.gallero.sdk.image.ImageRotation
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageWriteParam
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt

/** An image as the native engine held it: [width] × [height] ARGB pixels, row by row. */
class Raster(val width: Int, val height: Int, val pixels: IntArray = IntArray(width * height)) {

    operator fun get(x: Int, y: Int): Int = pixels[y * width + x]

    fun rotated(rotation: ImageRotation): Raster = when (rotation) {
        ImageRotation.NONE -> Raster(width, height, pixels.copyOf())
        ImageRotation.CLOCKWISE_180 -> Raster(width, height, pixels.reversedArray())
        ImageRotation.CLOCKWISE_90 -> Raster(height, width).also { r ->
            for (y in 0 until height) for (x in 0 until width) r.pixels[x * height + (height - 1 - y)] = this[x, y]
        }
        ImageRotation.COUNTERCLOCKWISE_90 -> Raster(height, width).also { r ->
            for (y in 0 until height) for (x in 0 until width) r.pixels[(width - 1 - x) * height + y] = this[x, y]
        }
    }

    /** The image seen with its first pixel at [origin]: mirrored left-right and/or top-bottom. */
    fun flipped(origin: ImageOrigin): Raster {
        val mirrorX = origin == ImageOrigin.TOP_RIGHT || origin == ImageOrigin.BOTTOM_RIGHT
        val mirrorY = origin == ImageOrigin.BOTTOM_LEFT || origin == ImageOrigin.BOTTOM_RIGHT
        return Raster(width, height).also { r ->
            for (y in 0 until height) for (x in 0 until width) {
                r.pixels[y * width + x] = this[if (mirrorX) width - 1 - x else x, if (mirrorY) height - 1 - y else y]
            }
        }
    }

    /** The pixels inside the rectangle; parts of it outside the image take [canvas]. */
    fun cropped(left: Int, top: Int, right: Int, bottom: Int, canvas: Int): Raster {
        val r = Raster(max(right - left, 1), max(bottom - top, 1))
        for (y in 0 until r.height) for (x in 0 until r.width) {
            val sx = left + x
            val sy = top + y
            r.pixels[y * r.width + x] = if (sx in 0 until width && sy in 0 until height) this[sx, sy] else canvas
        }
        return r
    }

    /** Scaled (bilinear) so that its longer side is [maxSide]. */
    fun resizedToMaxSide(maxSide: Int): Raster {
        val scale = maxSide.toDouble() / max(width, height)
        return resized(max((width * scale).roundToInt(), 1), max((height * scale).roundToInt(), 1))
    }

    fun resized(newWidth: Int, newHeight: Int): Raster = Raster(newWidth, newHeight).also { r ->
        val sx = width.toDouble() / newWidth
        val sy = height.toDouble() / newHeight
        for (y in 0 until newHeight) for (x in 0 until newWidth) {
            r.pixels[y * newWidth + x] = sample((x + 0.5) * sx - 0.5, (y + 0.5) * sy - 0.5)
        }
    }

    /**
     * The quadrilateral [quad] (four corners in pixels, any order) warped onto an upright rectangle
     * as large as its longer opposite sides.
     */
    fun warped(quad: List<Pair<Double, Double>>): Raster {
        val (tl, tr, br, bl) = orderCorners(quad)
        val w = max(dist(tl, tr), dist(bl, br)).roundToInt().coerceAtLeast(1)
        val h = max(dist(tl, bl), dist(tr, br)).roundToInt().coerceAtLeast(1)
        // Projective map of the unit square onto the quad (Heckbert), then sampled per output pixel.
        val dx1 = tr.first - br.first; val dx2 = bl.first - br.first; val dx3 = tl.first - tr.first + br.first - bl.first
        val dy1 = tr.second - br.second; val dy2 = bl.second - br.second; val dy3 = tl.second - tr.second + br.second - bl.second
        val den = dx1 * dy2 - dx2 * dy1
        val g = if (den == 0.0) 0.0 else (dx3 * dy2 - dx2 * dy3) / den
        val k = if (den == 0.0) 0.0 else (dx1 * dy3 - dx3 * dy1) / den
        val a = tr.first - tl.first + g * tr.first; val b = bl.first - tl.first + k * bl.first
        val d = tr.second - tl.second + g * tr.second; val e = bl.second - tl.second + k * bl.second
        return Raster(w, h).also { r ->
            for (y in 0 until h) for (x in 0 until w) {
                val u = (x + 0.5) / w
                val v = (y + 0.5) / h
                val z = g * u + k * v + 1
                r.pixels[y * w + x] = sample((a * u + b * v + tl.first) / z - 0.5, (d * u + e * v + tl.second) / z - 0.5)
            }
        }
    }

    /** Bilinear sample at pixel-centre coordinates, clamped at the edges. */
    private fun sample(fx: Double, fy: Double): Int {
        val x = fx.coerceIn(0.0, width - 1.0)
        val y = fy.coerceIn(0.0, height - 1.0)
        val x0 = x.toInt(); val y0 = y.toInt()
        val x1 = minOf(x0 + 1, width - 1); val y1 = minOf(y0 + 1, height - 1)
        val wx = x - x0; val wy = y - y0
        var out = 0
        for (shift in intArrayOf(24, 16, 8, 0)) {
            fun c(p: Int) = (p ushr shift) and 0xFF
            val top = c(this[x0, y0]) * (1 - wx) + c(this[x1, y0]) * wx
            val bottom = c(this[x0, y1]) * (1 - wx) + c(this[x1, y1]) * wx
            out = out or ((top * (1 - wy) + bottom * wy).roundToInt().coerceIn(0, 255) shl shift)
        }
        return out
    }

    fun toBufferedImage(withAlpha: Boolean = true): BufferedImage =
        BufferedImage(width, height, if (withAlpha) BufferedImage.TYPE_INT_ARGB else BufferedImage.TYPE_INT_RGB)
            .also { it.setRGB(0, 0, width, height, pixels, 0, width) }

    /** PNG, or JPEG at [quality] (0–100; below 0 means the default of 90). */
    fun encode(png: Boolean, quality: Int): ByteArray {
        val out = ByteArrayOutputStream()
        if (png) {
            ImageIO.write(toBufferedImage(), "png", out)
        } else {
            val writer = ImageIO.getImageWritersByFormatName("jpeg").next()
            val param = writer.defaultWriteParam.apply {
                compressionMode = ImageWriteParam.MODE_EXPLICIT
                compressionQuality = (if (quality < 0) 90 else quality.coerceIn(0, 100)) / 100f
            }
            ImageIO.createImageOutputStream(out).use { stream ->
                writer.output = stream
                writer.write(null, IIOImage(toBufferedImage(withAlpha = false), null, null), param)
            }
            writer.dispose()
        }
        return out.toByteArray()
    }

    companion object {
        /** Decodes any format javax.imageio reads; null for bytes that are no image. */
        fun decode(bytes: ByteArray): Raster? = try {
            ImageIO.read(ByteArrayInputStream(bytes))?.let(::of)
        } catch (e: Exception) {
            null
        }

        fun of(image: BufferedImage): Raster =
            Raster(image.width, image.height).also { image.getRGB(0, 0, image.width, image.height, it.pixels, 0, image.width) }

        /** NV21 (Y plane, then interleaved V/U at half resolution) to ARGB. */
        fun fromNv21(nv21: ByteArray, width: Int, height: Int): Raster = fromYuv(width, height) { x, y ->
            val c = width * height + (y / 2) * width + (x / 2) * 2
            Triple(nv21[y * width + x], nv21[c + 1], nv21[c])
        }

        /** Y, U and V of each pixel from [yuv], converted with the BT.601 video-range formulas. */
        fun fromYuv(width: Int, height: Int, yuv: (Int, Int) -> Triple<Byte, Byte, Byte>): Raster =
            Raster(width, height).also { r ->
                for (y in 0 until height) for (x in 0 until width) {
                    val (yb, ub, vb) = yuv(x, y)
                    val l = 1.164 * ((yb.toInt() and 0xFF) - 16)
                    val u = (ub.toInt() and 0xFF) - 128.0
                    val v = (vb.toInt() and 0xFF) - 128.0
                    r.pixels[y * width + x] = argb(l + 1.596 * v, l - 0.813 * v - 0.391 * u, l + 2.018 * u)
                }
            }

        fun argb(r: Double, g: Double, b: Double, a: Int = 255): Int =
            (a shl 24) or (r.roundToInt().coerceIn(0, 255) shl 16) or (g.roundToInt().coerceIn(0, 255) shl 8) or b.roundToInt().coerceIn(0, 255)

        private fun dist(p: Pair<Double, Double>, q: Pair<Double, Double>) = hypot(p.first - q.first, p.second - q.second)

        /** Top-left, top-right, bottom-right, bottom-left: sorted by angle around the centre. */
        private fun orderCorners(quad: List<Pair<Double, Double>>): List<Pair<Double, Double>> {
            val cx = quad.sumOf { it.first } / quad.size
            val cy = quad.sumOf { it.second } / quad.size
            val clockwise = quad.sortedBy { Math.atan2(it.second - cy, it.first - cx) }
            val start = clockwise.indices.minBy { clockwise[it].first + clockwise[it].second }
            return List(4) { clockwise[(start + it) % 4] }
        }

        fun gray(p: Int): Int = (((p shr 16) and 0xFF) * 299 + ((p shr 8) and 0xFF) * 587 + (p and 0xFF) * 114) / 1000
    }
}
