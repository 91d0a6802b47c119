/*
 * Two contracts for keeping results of one type under string ids. A storage files a result under
 * an id the caller chooses, while a repository chooses the id itself and returns it in a
 * ResultWrapper.
 */
package io.gallero.sdk.ui.result

/**
 * Keeps results of one type under string ids.
 */
interface ResultStorage<T> {
    val acceptedType: Class<T>

    fun putResult(resultId: String, result: T)

    fun getResult(resultId: String): T?

    fun removeResult(resultId: String)

    fun clear()
}

/**
 * Hands out results of one type and the ids they are kept under.
 */
interface ResultRepository<T> {
    val acceptedType: Class<T>

    fun addResult(result: T): ResultWrapper<T>

    fun getResult(resultId: String): T?

    fun getResultAndErase(resultId: String): T?

    fun removeResult(resultId: String)

    fun clear()
}

/**
 * The id under which a result of [clazz] is kept in its repository.
 */
data class ResultWrapper<T>(val resultId: String, val clazz: Class<T>)
