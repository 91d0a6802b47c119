/*
 * Returns the process-wide licence manager by asking the provider's static accessor on every get
 * call, so nothing is cached here.
 */
package app.license

import android.app.Application
import io.gallero.sap.SapManager
import io.gallero.sap.SapManagerProvider

/**
 * Hands the SDK graph the process's licence manager, the one GalleroSDKInitializer installed.
 */
class SapManagerFactory(private val application: Application) {
    fun get(): SapManager = SapManagerProvider.getSapManager()
}
