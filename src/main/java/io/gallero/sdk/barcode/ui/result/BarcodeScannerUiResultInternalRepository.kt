/*
 * Stores barcode screen results in a pluggable ResultStorage under each result's uuid. It hands
 * callers a ResultWrapper holding that id and the type, which they use later to fetch, fetch and
 * erase, or remove the result. Every call goes straight through to the storage, so capacity and
 * eviction are the storage's.
 */
package io.gallero.sdk.barcode.ui.result

import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.ui.result.ResultWrapper

/**
 * Barcode screen results, kept in [storage] under their uuid.
 */
class BarcodeScannerUiResultInternalRepository(
    private val storage: ResultStorage<BarcodeScannerUiResultInternal>
) : ResultRepository<BarcodeScannerUiResultInternal> {

    override val acceptedType: Class<BarcodeScannerUiResultInternal>
        get() = BarcodeScannerUiResultInternal::class.java

    override fun addResult(result: BarcodeScannerUiResultInternal): ResultWrapper<BarcodeScannerUiResultInternal> {
        storage.putResult(result.uuid, result)
        // The wrapper carries only the id and the type, not the result, so the result can be
        // evicted from storage before it is fetched.
        return ResultWrapper(result.uuid, acceptedType)
    }

    override fun getResult(resultId: String): BarcodeScannerUiResultInternal? = storage.getResult(resultId)

    override fun getResultAndErase(resultId: String): BarcodeScannerUiResultInternal? =
        getResult(resultId).also { removeResult(resultId) }

    override fun removeResult(resultId: String) = storage.removeResult(resultId)

    override fun clear() = storage.clear()
}
