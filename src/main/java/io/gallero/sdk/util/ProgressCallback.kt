/*
 * Reports per-page progress: the finished page's index and total count.
 */
package io.gallero.sdk.util

interface ProgressCallback {
    fun onPageProcessed(pageIndex: Int, totalCount: Int)
}
