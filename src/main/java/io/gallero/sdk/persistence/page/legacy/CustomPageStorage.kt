/*
 * Resolves the page root directory under a caller-supplied SDK files path, placing pages in a
 * "snapping_pages" subdirectory beneath it.
 */
package io.gallero.sdk.persistence.page.legacy

import android.app.Application
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.util.FileUtils
import java.io.File
import kotlin.Deprecated

@Deprecated("")
class CustomPageStorage(
    application: Application,
    pageStorageSettings: PageStorageSettings,
    @JvmField val sdkFilesDirPath: String?
) : PageStorageBase(pageStorageSettings) {
    override fun getPagesDirectory(): File {
        // A null path is checked as an empty string, and a false check throws FileAccessException
        // instead of returning a File.
        if (FileUtils.ensureDirExists(sdkFilesDirPath ?: "").not()) {
            throw FileAccessException("Custom SDK files path cannot be empty.")
        } else {
            return FileUtils.getFilesDirOrShowError(sdkFilesDirPath, "snapping_pages")
        }
    }
}
