package io.gallero.sdk.persistence.page.legacy.draft

import kotlin.Deprecated
import android.app.Application
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.PageStorageBase

/**
 * Base storage for draft snapping pages. Pages are first stored as draft pages in this storage
 * and can later be moved to the [LegacyPageStorage] (see [DraftPageStorageProcessor.finalizeDraftPage]).
 * [DraftPageStorage] is a subclass of [PageStorageBase].
 * @param application Instance of the application.
 * @param pageStorageSettings Settings for page storage (@see [PageStorageSettings]).
 */
@Deprecated("")
abstract class DraftPageStorage(
    val application: Application,
    val pageStorageSettings: PageStorageSettings
) : PageStorageBase(pageStorageSettings) {

    /**
     * Both internal and custom draft storages append this subfolder to their own root directory.
     */
    val draftSdkPagesFolderName = "draft_snapping_pages"
}
