// Stand-ins for the native side of the recognition engines (the engine library and its models cannot be
// had): GalleroSdkOcrEngine. Each starts, and each run finds nothing: a result of the engine's type
// with its "nothing found" status, empty lists and no document. Disposal and clearing are the default
// of an unshadowed external function: nothing to do.
package io.gallero.shadows

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ocr.GalleroSdkOcrEngine
import io.gallero.sdk.ocr.Page
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = GalleroSdkOcrEngine::class, isInAndroidSdk = false)
class ShadowGalleroSdkOcrEngine {
    @Implementation
    fun initNative(): Result<Unit> = Result.Success.UNIT

    @Implementation
    fun runNative(image: ImageRef): Result<Page> = Result.Success(Page("", 0.0, emptyList(), emptyList()))
}
