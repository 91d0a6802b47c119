package io.gallero.sdk.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

// Flow that emits the result of block once.
inline fun <T> singleFlow(crossinline block: suspend () -> T): Flow<T> =
    flow {
        // take(1) ends collection after the single emission.
        emit(block())
    }.take(1)
