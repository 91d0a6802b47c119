package io.gallero.sdk.persistence.page

import io.gallero.sdk.persistence.CameraImageFormat
import kotlin.math.max
import kotlin.math.min

/**
 * Instances come only from Builder, so imageQuality starts within 0-100; the public var setter
 * does not clamp later assignments.
 */
class PageStorageSettings private constructor(
    var imageQuality: Int,
    var imageFormat: CameraImageFormat,
    var addImageFileFormatExtension: Boolean,
    val previewTargetMax: Int
) {

    class Builder {

        /**
         * Image quality (0-100)
         */
        private var imageQuality: Int = 80

        /**
         * Image format: JPG or PNG
         */
        private var imageFormat: CameraImageFormat = CameraImageFormat.JPG

        /**
         * A flag indicating if the image file format extension should be
         * appended to an image file name
         */
        private var addImageFileFormatExtension: Boolean = true

        /**
         * Size in pixels
         */
        private var previewTargetMax: Int = 1000

        fun addImageFileFormatExtension(value: Boolean): Builder {
            this.addImageFileFormatExtension = value
            return this
        }

        fun build(): PageStorageSettings {
            return PageStorageSettings(
                imageQuality,
                imageFormat,
                addImageFileFormatExtension,
                previewTargetMax
            )
        }

        fun imageFormat(value: CameraImageFormat): Builder {
            this.imageFormat = value
            return this
        }

        fun imageQuality(value: Int): Builder {
            // Out-of-range values are clamped rather than rejected: 150 becomes 100 and -5 becomes
            // 0.
            this.imageQuality = min(100, max(0, value))
            return this
        }

        /**
         * Modifies the size of the long sides for creating the preview image.
         */
        fun previewTargetMax(value: Int): Builder {
            // The value is stored unchecked; zero gives a preview scale factor of zero, and a
            // negative value leads to a negative target size.
            this.previewTargetMax = value
            return this
        }
    }
}
