/*
 * Returns the GalleroSDKInitializer object itself as the state; no new object is made per call.
 */
package io.gallero.sdk

/** Hands the views the SDK's initialization state (the initializer, set once the SDK has started). */
object InitializerProvider {
    @JvmStatic
    fun getLoader(): SdkInitializationState = GalleroSDKInitializer
}
