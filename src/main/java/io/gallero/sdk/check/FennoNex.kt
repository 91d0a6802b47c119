package io.gallero.sdk.check

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * Runs check recognition on single images. FennoNexFrameHandler wraps it to process camera
 * frames.
 */
interface FennoNex {


    /**
     * This method sets the configuration.
     */
    fun setConfiguration(configuration: FennoNexConfiguration = FennoNexConfiguration()): Result<Unit>


    /**
     * Get a copy of the current configuration.
     *
     * @return current configuration
     */
    fun copyCurrentConfiguration(): FennoNexConfiguration

    /**
     * Scans the Check image and returns the result.
     *
     * @param image The Check image on which we scan.
     *
     * @return The result of scanning.
     */
    fun run(image: ImageRef): Result<CheckScanningResult>
}
