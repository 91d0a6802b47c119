package app.check.scanner

import kotlinx.coroutines.CoroutineDispatcher
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import app.shake.ShakePredicate
import io.gallero.sdk.check.FennoNex

/**
 * Adds nothing to FennoNexViewModel; every argument is passed straight through, the last four
 * by name.
 */
internal class FennoNexController(
    configuration: FennoNexScreenConfiguration,
    nativeConfiguration: CheckNativeConfiguration,
    fennoNexWrapper: Result<FennoNex>,
    dispatcher: CoroutineDispatcher,
    continuousScanning: Boolean,
    beeper: SoundController,
    shakePredicate: ShakePredicate
) : FennoNexViewModel(
    configuration,
    nativeConfiguration,
    fennoNexWrapper,
    backgroundDispatcher = dispatcher,
    keepPreviewOn = continuousScanning,
    beeper = beeper,
    shakePredicate = shakePredicate
)
