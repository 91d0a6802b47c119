/*
 * Builds the review route, adding a pageId query only when an id is given.
 */
package app.valvono.host

import android.net.Uri

public class ReviewDestination(public val pageId: String?) {

    override fun toString(): String {
        // A null id gives plain review; an id of a b gives review?pageId=a%20b.
        val querySuffix = pageId?.let { "?pageId=" + Uri.encode(it) }.orEmpty()
        return "review$querySuffix"
    }

    public companion object
}
