/*
 * Maps exceptions to Result values and merges Results. catchWithResult and onFailure return a
 * thrown Result.Failure as is. They map IO, illegal-state and illegal-argument exceptions to
 * matching Result types and anything else to UnknownError, with fallback text for a null message.
 * The combine functions emit the first non-success input and run their block only when all inputs
 * succeed. toMergedFailure aggregates failures, and useAll closes resources after a block.
 */
@file:JvmName("ResultExtentionsKt")

package io.gallero.sdk.common

import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope

import java.io.IOException

import kotlinx.coroutines.flow.Flow

/**
 * Result.Failure is caught first, so a failure thrown inside the block comes back as is instead of
 * becoming UnknownError.
 */
fun <R> catchWithResult(block: (ReturnBlockScope.() -> R)): Result<R> = try {
    Result.Success(ReturnBlockScope().block())
} catch (failure: Result.Failure) {
    failure
} catch (ioException: IOException) {
    Result.IoError(ioException.message ?: "IO error")
} catch (illegalStateException: IllegalStateException) {
    Result.IllegalStateError(illegalStateException.message ?: "Illegal state error")
} catch (invalidArgumentException: IllegalArgumentException) {
    Result.InvalidArgumentError(invalidArgumentException.message ?: "Invalid argument error")
} catch (throwable: Throwable) {
    Result.UnknownError(throwable.message ?: "Unknown error")
}

// combine results
fun <T1, T2, R> combine(
    p1: Flow<Result<T1>>,
    p2: Flow<Result<T2>>,
    block: ReturnBlockScope.(T1, T2) -> Result<R>
): Flow<Result<R>> = kotlinx.coroutines.flow.combine(p1, p2) { r1, r2 ->
    if (r1 !is Result.Success) {
        // Inputs are checked in order, so when both hold failures the one from p1 wins.
        return@combine r1 as Result<R>
    }
    if (r2 !is Result.Success) {
        return@combine r2 as Result<R>
    }
    // Here only a thrown Result.Failure keeps its type; every other throwable, including
    // IOException, becomes UnknownError.
    try {
        ReturnBlockScope().block(r1.data, r2.data)
    } catch (failure: Result.Failure) {
        failure
    } catch (throwable: Throwable) {
        Result.UnknownError(throwable.message ?: "Unknown error")
    }
}

fun <T1, T2, T3, R> combineResults(
    p1: Flow<Result<T1>>,
    p2: Flow<Result<T2>>,
    p3: Flow<Result<T3>>,
    block: ReturnBlockScope.(T1, T2, T3) -> Result<R>
): Flow<Result<R>> = kotlinx.coroutines.flow.combine(p1, p2, p3) { r1, r2, r3 ->
    if (r1 !is Result.Success) {
        return@combine r1 as Result<R>
    }
    if (r2 !is Result.Success) {
        return@combine r2 as Result<R>
    }
    if (r3 !is Result.Success) {
        return@combine r3 as Result<R>
    }
    try {
        ReturnBlockScope().block(r1.data, r2.data, r3.data)
    } catch (failure: Result.Failure) {
        failure
    } catch (throwable: Throwable) {
        Result.UnknownError(throwable.message ?: "Unknown error")
    }
}

fun <T, R : Result.Failure> Result<T>.onFailure(clazz: Class<R>, block: ReturnBlockScope.(R) -> Unit): Result<T> {
    // Matching is by exact runtime class, so a subclass of clazz skips the block and returns the
    // receiver unchanged.
    if (javaClass != clazz) return this
    return try {
        ReturnBlockScope().block(this as R)
        this
    } catch (failure: Result.Failure) {
        failure
    } catch (ioException: IOException) {
        Result.IoError(ioException.message ?: "IO error")
    } catch (illegalStateException: IllegalStateException) {
        Result.IllegalStateError(illegalStateException.message ?: "Illegal state error")
    } catch (invalidArgumentException: IllegalArgumentException) {
        Result.InvalidArgumentError(invalidArgumentException.message ?: "Invalid argument error")
    } catch (throwable: Throwable) {
        Result.UnknownError(throwable.message ?: "Unknown error")
    }
}

fun Collection<Result.Failure>.toMergedFailure(): Result.Failure? {
    if (isEmpty()) return null
    if (size == 1) return single()

    val summary = buildString {
        appendLine("Multiple failures (${size}):")
        this@toMergedFailure.forEachIndexed { index, failure ->
            appendLine("  $index: ${failure::class.simpleName}: ${failure.message}")
        }
    }

    val aggregate = Result.UnknownError(summary)
    // The originals are kept as suppressed throwables on the aggregate so their stack traces are
    // not lost.
    forEach { aggregate.addSuppressed(it) }
    return aggregate
}

/**
 * Executes the given [block] with a copy of this collection, then closes all [AutoCloseable] elements.
 * Throwable exceptions thrown by [AutoCloseable.close] are suppressed if an exception was
 * already thrown by [block]; otherwise they are not rethrown.
 */
inline fun <T, R : AutoCloseable> Collection<R>.useAll(block: (Iterable<R>) -> T): T {
    var exception: Throwable? = null
    return try {
        block(this.toList())
    } catch (e: Throwable) {
        exception = e
        throw e
    } finally {
        this.forEach { closeable ->
            try {
                closeable.close()
            } catch (closeError: Throwable) {
                // Every element is still closed after an earlier close throws; with no block
                // error, later close errors are suppressed onto the first one.
                exception?.addSuppressed(closeError) ?: run { exception = closeError }
            }
        }
    }
}
