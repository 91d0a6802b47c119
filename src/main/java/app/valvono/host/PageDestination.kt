/*
 * Builds route text; Uri.encode escapes the id, so "a/b" becomes pageId=a%2Fb.
 */
package app.valvono.host

import android.net.Uri

public class PageDestination(public val pageId: String) {

    override fun toString(): String = "page?pageId=" + Uri.encode(pageId)
}
