/*
 * Resolves the page root directory inside the app's internal files area, building it in two levels
 * through FileUtils.
 */
package io.gallero.sdk.persistence.page.legacy

import android.app.Application
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.util.FileUtils
import java.io.File
import kotlin.Deprecated

@Deprecated("")
class InternalPageStorage(
    @JvmField val application: Application, pageStorageSettings: PageStorageSettings
) : PageStorageBase(pageStorageSettings) {
    /**
     * Pages are kept under "gallero-sdk/snapping_pages" inside the application's internal files
     * directory.
     */
    override fun getPagesDirectory(): File {
        // The parent folder is resolved first so that its path can anchor the pages subfolder
        // beneath it.
        val sdkParentDir = FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk")
        return FileUtils.getFilesDirOrShowError(sdkParentDir.path, "snapping_pages")
    }
}
