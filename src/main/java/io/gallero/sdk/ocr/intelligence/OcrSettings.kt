/*
 * Holds immutable OCR options, just a binarizeImage flag, which are created through a Builder
 * where that flag defaults to false.
 */
package io.gallero.sdk.ocr.intelligence

internal class OcrSettings private constructor(
    val binarizeImage: Boolean
) {

    class Builder {

        var binarizeImage: Boolean = false
            private set

        fun binarizeImage(binarizeImage: Boolean) = apply { this.binarizeImage = binarizeImage }

        fun build() = OcrSettings(this)
    }

    private constructor(builder: Builder) : this(
        binarizeImage = builder.binarizeImage
    )
}
