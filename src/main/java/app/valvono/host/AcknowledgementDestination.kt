/*
 * Builds the acknowledgement route string for one page, URI-encoding its id.
 */
package app.valvono.host

import android.net.Uri

public class AcknowledgementDestination(public val pageId: String) {

    /**
     * Encoding keeps the id a single path segment, so an id of a/b gives acknowledgement/a%2Fb.
     */
    override fun toString(): String = "acknowledgement/${Uri.encode(pageId)}"

    public companion object
}
