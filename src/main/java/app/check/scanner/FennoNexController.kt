package app.check.scanner

import coroutines.CoroutineDispatcher
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import shake.ShakePredicate

/**
 * Adds nothing to FennoNexViewModel; every argument is passed straight through, the last four
 * by name.
 */
public class FennoNexController(
    configuration: FennoNexScreenConfiguration,
    nativeConfiguration: CheckNativeConfiguration,
    fennoNexWrapper: Result,
    dispatcher: CoroutineDispatcher,
    continuousScanning: Boolean,
    beeper: SoundController,
    shakePredicate: ShakePredicate
) : FennoNexViewModel(
    configuration,
    nativeConfiguration,
    fennoNexWrapper,
    dispatcher = dispatcher,
    continuousScanning = continuousScanning,
    beeper = beeper,
    shakePredicate = shakePredicate
)
