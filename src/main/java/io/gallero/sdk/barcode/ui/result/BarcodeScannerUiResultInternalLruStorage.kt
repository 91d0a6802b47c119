/*
 * Holds barcode screen results in an in-memory LRU cache keyed by result id, capped at maxSize
 * entries (10 by default). Adding past the cap evicts the least recently used entry, and reads
 * count as use.
 */
package io.gallero.sdk.barcode.ui.result

import android.util.LruCache
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui.result.ResultStorage

/**
 * Keeps the most recent barcode screen results in memory; the oldest are dropped first.
 */
class BarcodeScannerUiResultInternalLruStorage(maxSize: Int = 10) : ResultStorage<BarcodeScannerUiResultInternal> {
    /**
     * android.util.LruCache throws IllegalArgumentException at construction when maxSize is zero
     * or less.
     */
    private val results = LruCache<String, BarcodeScannerUiResultInternal>(maxSize)

    override val acceptedType: Class<BarcodeScannerUiResultInternal>
        get() = BarcodeScannerUiResultInternal::class.java

    override fun putResult(resultId: String, result: BarcodeScannerUiResultInternal) {
        // Putting an id that is already present replaces its result and counts as use.
        results.put(resultId, result)
    }

    override fun getResult(resultId: String): BarcodeScannerUiResultInternal? = results.get(resultId)

    override fun removeResult(resultId: String) {
        results.remove(resultId)
    }

    override fun clear() = results.evictAll()
}
