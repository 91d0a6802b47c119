/*
 * Builds the cropping route for one page, URI-encoding the page id.
 */
package app.valvono.host

import android.net.Uri

public class CroppingDestination(
    public val pageId: String
) {
    override fun toString(): String {
        return "cropping/${Uri.encode(pageId)}"
    }

    public companion object
}
