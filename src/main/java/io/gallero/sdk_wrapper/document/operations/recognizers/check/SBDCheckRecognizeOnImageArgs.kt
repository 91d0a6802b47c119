/*
 * Holds the image and check scanner configuration for one recognition call, each defaulting to a
 * newly constructed instance.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.check

import androidx.annotation.Keep
import io.gallero.sdk.check.FennoNexConfiguration
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
class SBDCheckRecognizeOnImageArgs(
    val image: SBImageInput = SBImageInput(),
    val configuration: FennoNexConfiguration = FennoNexConfiguration()
)
