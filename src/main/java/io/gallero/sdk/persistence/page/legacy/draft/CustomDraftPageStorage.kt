package io.gallero.sdk.persistence.page.legacy.draft

import kotlin.Deprecated
import android.app.Application
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException

/**
 * Stores pages in the draft (temp) folder under the provided SDK directory.
 * @param application Instance of the application.
 * @param sdkFilesDirPath Custom SDK files path.
 * @param pageStorageSettings Settings for page storage (@see [PageStorageSettings]).
 */
@Deprecated("")
class CustomDraftPageStorage(
    application: Application,
    pageStorageSettings: PageStorageSettings,
    val sdkFilesDirPath: String
) : DraftPageStorage(application, pageStorageSettings) {

    override fun getPagesDirectory(): File {
        // Directory creation has to succeed before a subfolder can be resolved; a failure throws
        // instead of returning a file under a missing root.
        if (!FileUtils.ensureDirExists(sdkFilesDirPath)) {
            throw IOException("Custom SDK files path cannot be empty.")
        }

        // Draft pages live in their own subfolder, so they stay apart from finalized pages under
        // the same root.
        return FileUtils.getFilesDirOrShowError(sdkFilesDirPath, draftSdkPagesFolderName)
    }
}
