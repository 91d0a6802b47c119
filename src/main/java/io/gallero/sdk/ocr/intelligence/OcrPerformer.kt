/*
 * Defines a single recognition call that returns an OcrResult or a failure Result.
 */
package io.gallero.sdk.ocr.intelligence

import io.gallero.common.Result
import io.gallero.sdk.ocr.OcrResult

internal interface OcrPerformer {

    fun recognize(): Result<OcrResult>
}
