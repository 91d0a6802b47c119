package io.gallero.sdk.persistence.page.legacy.draft

import kotlin.Deprecated
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage

/**
 * [PageFileStorage] for the draft pages handled by [DraftPageStorageProcessor]
 */
@Deprecated("")
class DraftPageFileStorage(
    draftPageStorageProcessor: DraftPageStorageProcessor,
    draftPageStorage: DraftPageStorage,
    fileIOProcessor: FileIOProcessor
) : PageFileStorage(
    draftPageStorageProcessor,
    draftPageStorage,
    fileIOProcessor
)
