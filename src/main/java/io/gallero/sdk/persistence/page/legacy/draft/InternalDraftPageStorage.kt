package io.gallero.sdk.persistence.page.legacy.draft

import kotlin.Deprecated
import android.app.Application
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.util.FileUtils
import java.io.File

/**
 * Draft page storage located in the app's internal files directory.
 * @param application Instance of the application.
 * @param pageStorageSettings Settings for page storage (@see [PageStorageSettings]).
 */
@Deprecated("")
class InternalDraftPageStorage(
    application: Application,
    pageStorageSettings: PageStorageSettings
) : DraftPageStorage(application, pageStorageSettings) {

    override fun getPagesDirectory(): File {
        // The internal root is the app files directory plus a fixed SDK folder, with the draft
        // subfolder under it.
        val appFilesDir = FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk")

        return FileUtils.getFilesDirOrShowError(appFilesDir.path, draftSdkPagesFolderName)
    }
}
