/*
 * Uses the same route shape as PageDestination, with the pageId URI-encoded after scanImport.
 */
package app.valvono.host

import android.net.Uri

public class ScanImportDestination(public val pageId: String) {

    override fun toString(): String = "scanImport?pageId=" + Uri.encode(pageId)
}
