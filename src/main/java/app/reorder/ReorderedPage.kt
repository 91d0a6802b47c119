/*
 * Pairs a page's id with its preview image URI for the reorder list.
 */
package app.reorder

import android.net.Uri

data class ReorderedPage(
    val id: String,
    val imageUrl: Uri
)
