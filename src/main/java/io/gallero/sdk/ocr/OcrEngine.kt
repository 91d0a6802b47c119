/*
 * Contract for engines that turn one ImageRef into a recognized Page.
 */
package io.gallero.sdk.ocr

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

interface OcrEngine {

    fun run(
        image: ImageRef,
    ): Result<Page>
}
