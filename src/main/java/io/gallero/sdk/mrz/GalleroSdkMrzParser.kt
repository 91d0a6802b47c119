/*
 * Wraps a native MRZ text parser behind MrzParser. create builds an instance from a clone of the
 * configuration and runs init, which passes that configuration to native code. Only when init
 * succeeds does create start the disposing timer and return the parser. parse and setConfiguration
 * are synchronized on the instance, so a parse never overlaps a reconfiguration.
 * copyCurrentConfiguration returns a fresh clone rather than the stored object.
 */
package io.gallero.sdk.mrz

import io.gallero.common.Result
import io.gallero.core.SelfDisposable

class GalleroSdkMrzParser private constructor(
    configuration: MrzParserConfiguration
) : SelfDisposable(), MrzParser {

    /**
     * Holds the parser's own clone of its configuration. It is replaced only after native
     * re-initialisation succeeds.
     */
    private var configuration: MrzParserConfiguration = configuration.clone()

    override fun copyCurrentConfiguration(): MrzParserConfiguration {
        return configuration.clone()
    }

    override fun init(): Result<Unit> {
        return initNative(configuration)
    }

    external override fun disposeNative()

    @Synchronized override fun parse(
        text: String
    ): Result<MrzScannerResult> = this.runDisposing {
        this.parseNative(text)
    }

    @Synchronized override fun setConfiguration(configuration: MrzParserConfiguration): Result<Unit> {
        // The native side is re-initialised before anything else. On Failure, the stored
        // configuration and the timer stay as they were, and that Failure is returned unchanged.
        return when (val result = initNative(configuration)) {
            is Result.Failure -> {
                result
            }
            else -> {
                this.configuration = configuration.clone()
                startDisposingTimer()
                return Result.Success.UNIT
            }
        }
    }

    private external fun parseNative(
        text: String
    ): Result<MrzScannerResult>

    private external fun initNative(
        configuration: MrzParserConfiguration
    ): Result<Unit>

    companion object {
        @JvmStatic
        fun create(
            configuration: MrzParserConfiguration = MrzParserConfiguration()
        ): Result<GalleroSdkMrzParser> {

            val parser = GalleroSdkMrzParser(configuration)
            // A failed init returns its Failure directly, and the timer is never started for that
            // instance.
            when (val result = parser.init()) {
                is Result.Failure -> {
                    return result
                }
                else -> {}
            }
            parser.startDisposingTimer()
            return Result.Success(parser)
        }
    }
}
