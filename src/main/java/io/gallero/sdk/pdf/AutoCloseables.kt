/*
 * Ties the lifetime of a list of resources to one block.
 */
package io.gallero.sdk.pdf

/**
 * Runs [block] on [items] and closes every item afterwards, also when [block] throws; a failure to close one
 * item does not keep the others open.
 */
internal inline fun <T : AutoCloseable, R> useAutoCloseable(items: List<T>, block: (List<T>) -> R): R =
    try {
        block(items)
    } finally {
        // Close errors are swallowed, so the block's own exception is the one that propagates.
        items.forEach { runCatching { it.close() } }
    }
