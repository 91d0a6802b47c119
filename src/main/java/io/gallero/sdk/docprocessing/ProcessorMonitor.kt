/*
 * Callback invoked with an object once its processing has finished.
 */
package io.gallero.sdk.docprocessing

/**
 * Told when an object has been processed, so that it can take what the processing wrote.
 */
internal interface ProcessorMonitor<T> {
    fun onProcessed(objectToProcess: T)
}
