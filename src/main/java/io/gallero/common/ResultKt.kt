/*
 * Chaining helpers run a block with a ReturnBlockScope receiver, where getOrReturn throws a
 * Failure to exit early. Mapping and combining helpers return a caught Failure as their result and
 * turn any other throwable into UnknownError. onFailure and onCancellation always return the
 * receiver unchanged; onSuccess does too, unless its block throws a non-Failure throwable.
 */
package io.gallero.common

// region onSuccess
inline fun <T> Result<T>.onSuccess(
    block: ReturnBlockScope.(data: T) -> Any?
): Result<T> {
    if (this is Result.Success) {
        try {
            // A Failure thrown here, such as from getOrReturn, is swallowed and the original
            // Success is returned.
            ReturnBlockScope().block(data)
        } catch (failure: Result.Failure) {
            // do nothing
        } catch (e: Throwable) {
            return Result.UnknownError(e.message ?: "Unknown error")
        }
    }
    return this
}
// endregion

// region onFailure
inline fun <T> Result<T>.onFailure(
    block: ReturnBlockScope.(failure: Result<T>) -> Any?
): Result<T> {
    // OperationCanceledError is a Failure but is skipped here, so only onCancellation sees a
    // cancellation.
    if (this is Result.Failure && this !is Result.OperationCanceledError) {
        try {
            ReturnBlockScope().block(this)
        } catch (failure: Result.Failure) {
            // do nothing
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error") // this block is not allowed to change state of Result
        }
    }
    return this
}
// endregion

// region onCancellation
inline fun <T> Result<T>.onCancellation(
    block: ReturnBlockScope.(cancellation: Result.OperationCanceledError) -> Any?
): Result<T> {
    if (this is Result.OperationCanceledError) {
        try {
            ReturnBlockScope().block(this)
        } catch (failure: Result.Failure) {
            // do nothing
        } catch (e: Throwable) {
            Result.UnknownError( e.message ?: "Unknown error") // this block is not allowed to change state of Result
        }
    }
    return this
}
// endregion

// region mapResult
inline fun <T, R> Result<T>.mapResult(
    block: ReturnBlockScope.(result: Result<T>) -> Result<R>
): Result<R> = try {
    // The block receives the whole Result, success or failure, and its returned Result is passed
    // on.
    ReturnBlockScope().block(this)
} catch (failure: Result.Failure) {
    failure
} catch (e: Throwable) {
    Result.UnknownError(e.message ?: "Unknown error")
}
// endregion

// region mapSuccess
inline fun <T, R> Result<T>.mapSuccess(
    block: ReturnBlockScope.(data: T) -> R
): Result<R> = if (this is Result.Success) {
    try {
        // Only a Success's data reaches the block, and the block's value is wrapped anew; for
        // example, Success(2) with { it * 10 } yields Success(20).
        val ret = ReturnBlockScope().block(data)
        Result.Success(ret)
    } catch (result: Result.Failure) {
        result
    } catch (e: Throwable) {
        Result.UnknownError(e.message ?: "Unknown error")
    }
} else {
    // A Failure is Result<Nothing>, so this unchecked cast only re-types the same instance.
    @Suppress("UNCHECKED_CAST")
    this as Result<R>
}
// endregion

// region mapFailure

@Throws
inline fun <T : R, R> Result<T>.mapFailure(
    block: ReturnBlockScope.(failure: Result<T>) -> R
): Result<R> = if (this is Result.Failure) {
    // The block's value becomes a Success, e.g. an IoError mapped to a default yields
    // Success(default); unlike onFailure, cancellations are recovered too.
    try {
        val ret = ReturnBlockScope().block(this)
        Result.Success(ret)
    } catch (result: Result.Failure) {
        result
    } catch (e: Throwable) {
        Result.UnknownError(e.message ?: "Unknown error")
    }
} else {
    // A success passes through unchanged, which fits because T is bound to be a subtype of R.
    @Suppress("UNCHECKED_CAST")
    this as Result<R>
}

// endregion

// region getOrDefault

fun <T> Result<T>.getOrDefault(defaultValue: T): T = when (this) {
    is Result.Success -> data
    is Result.Failure -> defaultValue
}

// endregion

// region flatmap
@Suppress("UNCHECKED_CAST")
@Throws
fun <T> Result<Collection<Result<T>>>.flatmap(): Collection<Result<T>> = when (this) {
    is Result.Success -> {
        // Each inner result is copied into a new list whether it succeeded or failed; an outer
        // Failure yields an empty list, dropping its error.
        mutableListOf<Result<T>>().apply {
            data.forEach {
                val res: Result<T> = it as Result<T>
                addAll(listOf(res))
            }
        }
    }

    is Result.Failure -> {
        emptyList()
    }
}
// endregion

// region flatSuccesses
@Suppress("UNCHECKED_CAST")
@Throws
fun <T> Collection<Result<T>>.flatSuccesses(): Collection<T> {
    // Keeps Success data in input order and skips failures and null data; for example,
    // [Success(1), IoError, Success(null)] gives [1].
    val res: MutableList<T> = mutableListOf()
    for (it in this) {
        when (it) {
            is Result.Success -> if (it.data != null) res.add(it.data)
            is Result.Failure -> continue
        }
    }
    return res
}
// endregion

// region combineResults
inline fun <T1, T2, R> combineResults(
    p1: Result<T1>,
    p2: Result<T2>,
    block: ReturnBlockScope.(p1: T1, p2: T2) -> Result<R>
): Result<R> = when (p1) {
    is Result.Success -> when (p2) {
        is Result.Success -> try {
            // This point is reached only when both inputs succeed; otherwise the first failure,
            // checked p1 then p2, is returned and block never runs.
            ReturnBlockScope().block(p1.data, p2.data)
        } catch (failure: Result.Failure) {
            failure
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }

        is Result.Failure -> p2
    }

    is Result.Failure -> p1
}

/**
 * Same as the two-input form, checking failures in the order p1, p2, p3.
 */
inline fun <T1, T2, T3, R> combineResults(
    p1: Result<T1>, p2: Result<T2>, p3: Result<T3>,
    block: ReturnBlockScope.(p1: T1, p2: T2, p3: T3) -> Result<R>
): Result<R> = when (p1) {
    is Result.Success -> when (p2) {
        is Result.Success -> when (p3) {
            is Result.Success -> try {
                ReturnBlockScope().block(p1.data, p2.data, p3.data)
            } catch (failure: Result.Failure) {
                failure
            } catch (e: Throwable) {
                Result.UnknownError(e.message ?: "Unknown error")
            }

            is Result.Failure -> p3
        }

        is Result.Failure -> p2
    }

    is Result.Failure -> p1
}
// endregion

// region catchAndReport
/** Runs [block]: a thrown Failure becomes the result; any other throwable is logged and becomes UnknownError. */
inline fun <T> catchAndReport(block: () -> T): Result<T> = try {
    Result.Success(block())
} catch (failure: Result.Failure) {
    failure
} catch (e: Throwable) {
    // Only this branch logs; a thrown Failure is returned without logging.
    io.gallero.sdk.util.log.LoggerProvider.logger.logException(e)
    Result.UnknownError(e.message ?: "Unknown error")
}
// endregion
