package io.gallero.sdk

import android.app.Application
import io.gallero.common.util.TensorFlowUtils
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.CoroutineScope

/** A job run on the initializer's coroutine scope. */
typealias BlockFunction = suspend CoroutineScope.() -> Unit

/**
 * Background job of the initializer that prepares the SDK's models for the GPU delegate. The
 * TensorFlow Lite runtime is not part of this build, so there is nothing to compile ahead; the
 * job only reports whether the GPU delegate is allowed.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun GpuModelPrecompiler(
    application: Application,
    initializer: GalleroSDKInitializer,
): BlockFunction = {
    LoggerProvider.getLogger().d("GpuModelPrecompiler", "GPU delegate allowed: ${TensorFlowUtils.useGpu}")
}
