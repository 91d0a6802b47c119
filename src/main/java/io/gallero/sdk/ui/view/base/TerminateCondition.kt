/*
 * One yes-or-no check: true ends the screen during creation, and false lets creation continue.
 */
package io.gallero.sdk.ui.view.base

/**
 * Decides whether a ready-made screen closes right at its creation (see
 * io.gallero.sdk.ui.view.GalleroSdkTerminateCondition: while the SDK is not initialized).
 */
interface TerminateCondition {
    fun terminateOnCreate(): Boolean
}
