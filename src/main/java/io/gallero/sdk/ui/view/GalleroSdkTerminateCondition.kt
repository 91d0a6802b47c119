/*
 * Ends the screen during creation whenever the SDK has not yet been initialized.
 */
package io.gallero.sdk.ui.view

import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.view.base.TerminateCondition

class GalleroSdkTerminateCondition : TerminateCondition {
    override fun terminateOnCreate(): Boolean {
        return !GalleroSDKInitializer.isInitialized()
    }
}
