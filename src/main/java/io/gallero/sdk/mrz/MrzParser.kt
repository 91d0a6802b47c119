package io.gallero.sdk.mrz

import io.gallero.common.Result

interface MrzParser {
    /**
     * Parses the recognized text and extracts all MRZ related information.
     *
     * @param text The recognized text.
     * @return `Result<MrzScannerResult>`
     * containing `MrzScannerResult` object if success.
     */
    fun parse(text: String): Result<MrzScannerResult>

    /**
     * Sets the new configuration parameters for MrzParser.
     */
    fun setConfiguration(configuration: MrzParserConfiguration = MrzParserConfiguration()): Result<Unit>

    /**
     * Returns a **copy** of current `MrzParserConfiguration` object.
     *
     * You may use the returned object to change some parameters and
     * call `MrzParser::setConfiguration` again.
     */
    fun copyCurrentConfiguration(): MrzParserConfiguration
}
