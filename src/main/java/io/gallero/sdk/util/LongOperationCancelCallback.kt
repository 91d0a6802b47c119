package io.gallero.sdk.util

/**
 *
 * Interface providing the ability to track the process of the long operation, and cancel it.
 *
 */
fun interface LongOperationCancelCallback {

    /**
     *
     * The method that permit to interrupt the flow of the library task.
     *
     * @return `true` if the operation is canceled and `false` otherwise.
     *
     */
    fun isCanceled(): Boolean

}
