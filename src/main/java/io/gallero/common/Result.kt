/*
 * Defines a sealed result type in which Success carries data and every Failure is itself a
 * Throwable. A failure can therefore be thrown, caught as an exception and returned as the result
 * value, which is how getOrThrow and the chaining helpers pass failures along.
 */
package io.gallero.common

sealed interface Result<out T> {
    data class Success<out T>(val data: T) : Result<T> {
        companion object {
            @JvmStatic
            val UNIT: Success<Unit> = Success(Unit)
        }
    }

    /**
     * As Result<Nothing>, any failure fits any Result<T> through covariance.
     */
    sealed class Failure(message: String) : Throwable(message), Result<Nothing>

    class TimeoutError(message: String) : Failure(message)
    class OperationCanceledError(message: String) : Failure(message)

    class NullPointerError(message: String) : Failure(message)
    class InvalidArgumentError(message: String) : Failure(message)
    class IllegalStateError(message: String) : Failure(message)

    class InvalidLicenseError(message: String = "License requirements are not satisfied.") : Failure(message)
    class InvalidDataError(message: String) : Failure(message)
    class InvalidImageRefError(message: String) : Failure(message)

    class IoError(message: String) : Failure(message)
    class OutOfMemoryError(message: String) : Failure(message)

    class ComponentUnavailableError(message: String) : Failure(message)

    class UnknownError(message: String): Failure(message)

    fun getOrThrow(): T = when (this) {
        is Success -> data
        is Failure -> throw this
    }

    /**
     * Each returns null for the other case; getOrNull also returns null for a Success whose data
     * is null.
     */
    fun getOrNull(): T? = (this as? Success)?.data
    fun errorOrNull(): Failure? = this as? Failure
}
