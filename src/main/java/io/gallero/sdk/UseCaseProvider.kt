/*
 * The initializer contract is builder-style: both setters return the provider for chaining, and
 * initialize ends the chain by returning LicenseInfo. The second interface only reports whether
 * the SDK has started.
 */
package io.gallero.sdk

import android.app.Application
import io.gallero.sdk.licensing.LicenseInfo

/**
 * What an SDK initializer offers: its settings and the start of the SDK, which answers with the
 * licence as it then stands.
 */
interface UseCaseProvider {
    fun setLogging(useLog: Boolean, enableNativeLogging: Boolean): UseCaseProvider

    fun setUsePerformanceHints(enabled: Boolean): UseCaseProvider

    fun initialize(application: Application): LicenseInfo
}

/**
 * Tells whether the SDK was started in this process.
 */
interface SdkInitializationState {
    fun isInitialized(): Boolean
}
