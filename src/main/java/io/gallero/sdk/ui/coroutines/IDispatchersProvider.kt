/*
 * DispatchersModule backs this with Dispatchers.IO for io and Dispatchers.Default for background.
 */
package io.gallero.sdk.ui.coroutines

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers the view models of the View-based screens move their work to: file and storage
 * access on [io], frame and image work on [background].
 */
interface IDispatchersProvider {
    val io: CoroutineDispatcher
    val background: CoroutineDispatcher
}
