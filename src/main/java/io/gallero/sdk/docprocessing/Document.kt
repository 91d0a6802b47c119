package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.net.Uri
import androidx.core.net.toFile
import androidx.core.net.toUri
import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope
import io.gallero.page.DocumentData
import io.gallero.page.PageData
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.PageStorageProcessor
import io.gallero.sdk.ui.result.ResultWrapper
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

class Document private constructor(
    private val documentStorage: DocumentStorage,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val documentRepository: DocumentRepository,
    documentId: String,
    documentImageSizeLimit: Int
) {
    /** Creates a new empty document */
    internal constructor(
        documentStorage: DocumentStorage,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        documentRepository: DocumentRepository
    ) : this(
        documentStorage = documentStorage,
        pageFileStorage = pageFileStorage,
        fileIOProcessor = fileIOProcessor,
        documentRepository = documentRepository,
        documentId = UUID.randomUUID().toString(),
        documentImageSizeLimit = DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT
    )

    /**
     * Creates a new empty document with a custom [documentImageSizeLimit] which is used to compute copies of this [Document]'s
     * constituent [Page] objects to be stored in [PageFileType.DOCUMENT]. */
    internal constructor(
        documentStorage: DocumentStorage,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        documentImageSizeLimit: Int,
        documentRepository: DocumentRepository
    ) : this(
        documentStorage = documentStorage,
        pageFileStorage = pageFileStorage,
        fileIOProcessor = fileIOProcessor,
        documentRepository = documentRepository,
        documentId = UUID.randomUUID().toString(),
        documentImageSizeLimit = documentImageSizeLimit
    )

    internal constructor(
        documentStorage: DocumentStorage,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        documentRepository: DocumentRepository,
        documentId: String,
        createIfNotExist: Boolean = false,
        documentImageSizeLimit: Int
    ) : this(
        documentStorage, pageFileStorage, fileIOProcessor, documentRepository,
        documentId, documentImageSizeLimit
    ) {
        // Loads the stored JSON right away and throws the failure, so this constructor either
        // returns a loaded document or does not return at all. With createIfNotExist set, a
        // missing file is written instead of reported.
        loadSync(createIfNotExist).getOrThrow()
    }

    companion object {
        /**
         * One lock shared by every Document instance. Operations on different documents therefore
         * also wait for each other. runBlocking in runSynchronized blocks the calling thread while
         * it waits.
         */
        private val mutex = Mutex()
        /**
         * A limit of 0 means no size limit. pageConfig then passes an empty Size instead of a 0 by
         * 0 box.
         */
        val DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT = 0
    }

    /**
     * Holds a fresh in-memory document until load replaces it. The pdf and tiff paths are filled
     * in from the storage layout for this id.
     */
    private var documentData: DocumentData = createEmptyDocumentData(
        documentId = documentId,
        documentImageSizeLimit = documentImageSizeLimit
    )
    /**
     * The page list lives here, not in documentData.pages. save copies it back before every write,
     * so this flow is the source of truth.
     */
    private val _pagesFlow = MutableStateFlow<List<Page>>(emptyList())

    /** The size limit for [PageFileType.DOCUMENT] copies of this document's constituent pages. */
    var documentImageSizeLimit: Int
        get() = documentData.documentImageSizeLimit
        set(value) {
            // The new limit is stored first, so each page's apply below reads the updated value
            // when it re-renders its DOCUMENT copy.
            processAndSave { this.documentData.documentImageSizeLimit = value }
            // Each page's apply runs outside the lock taken by processAndSave above.
            this.pages.forEach { page -> page.apply() }
        }

    var creationTimeStamp: Long
        get() = documentData.creationTimestamp
        set(value) = processAndSave { this.documentData.creationTimestamp = value }

    var uuid: String
        get() = documentData.uuid
        set(value) {
            // The Result from changeUuid is dropped, so a failed rename leaves the old uuid in
            // place without any signal to the caller.
            changeUuid(value)
        }

    val pageCount: Int
        get() = pages.size

    val pages: List<Page>
        get() = _pagesFlow.value

    val pagesFlow: StateFlow<List<Page>> = _pagesFlow

    val pdfUri: Uri
        get() = documentStorage.getDocumentPdfFile(uuid).toUri()

    val tiffUri: Uri
        get() = documentStorage.getDocumentTiffFile(uuid).toUri()

    /**
     * For example, a limit of 2000 gives a 2000 by 2000 bounding size, and a limit of 0 gives the
     * default unbounded Size().
     */
    private fun pageConfig() = PageStorageProcessor.Configuration.DEFAULT().copy(
        documentImageSizeLimit = if (documentImageSizeLimit == DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT)
            PageStorageProcessor.Configuration.Size() else PageStorageProcessor.Configuration.Size(
            width = documentImageSizeLimit,
            height = documentImageSizeLimit
        )
    )

    /**
     *  Changes the [uuid] and, by extension, the document directory and relative file paths.
     *
     * @param overwrite Determines whether to overwrite the newly designated directory in case it already exists, defaults to TRUE. */
    private fun changeUuid(newUuid: String, overwrite: Boolean = true): Result<ResultWrapper<Document>> = try {
        // The document's own uuid is no change: its directory is the destination and must not be deleted.
        if (newUuid == uuid) return Result.Success(ResultWrapper(uuid, Document::class.java))
        // An existing file at the target path always fails. An existing directory is deleted when
        // overwrite is true and fails when it is false.
        val destinationDirectory = documentStorage.getDocumentDir(newUuid)
        if (destinationDirectory.exists()) {
            when {
                destinationDirectory.isFile ->
                    throw FileAlreadyExistsException(destinationDirectory, reason = "New document uuid {$newUuid} is already taken by a file and cannot be used: ${destinationDirectory.absolutePath}")
                overwrite ->
                    destinationDirectory.deleteRecursively()
                else ->
                    throw FileAlreadyExistsException(destinationDirectory, reason = "New document uuid {$newUuid} is already taken as a directory name: ${destinationDirectory.absolutePath}. Use 'overwrite = true' to replace it.")
            }
        }
        // The move runs under the lock and is followed by a save, so the JSON is written into the
        // directory for the new uuid.
        val wrapper = processAndSave {
            // With encryption, the files are copied through fileIOProcessor and the old directory
            // is then deleted once the copy succeeded. Without encryption, a plain rename moves the
            // directory in one step.
            val moved = if (fileIOProcessor.useEncryption) {
                documentStorage.getDocumentDir(uuid)
                    .copyRecursively(destinationDirectory, overwrite, fileIOProcessor = fileIOProcessor)
                    .also { copied -> if (copied) documentStorage.delete(uuid) }
            } else
                documentStorage.getDocumentDir(uuid).renameTo(destinationDirectory)
            // A failed move of an existing directory keeps the old uuid; a document never saved
            // has no directory to move.
            if (!moved && documentStorage.getDocumentDir(uuid).exists())
                throw Result.IoError("Failed to move the files of document $uuid to ${destinationDirectory.absolutePath}")
            // The repository entry is removed under the old uuid and added again under the new
            // one. Without this, it would keep pointing at the old id.
            documentRepository.removeResult(documentData.uuid)
            documentData.uuid = newUuid
            documentRepository.addResult(this)
        }
        Result.Success(wrapper)
    } catch (r: Result.Failure) {
        r
    } catch (f: IOException) {
        Result.IoError(f.message ?: "IO error")
    } catch (i: IllegalStateException) {
        Result.IllegalStateError(i.message ?: "Illegal state error")
    } catch (a: IllegalArgumentException) {
        Result.InvalidArgumentError(a.message ?: "Invalid argument error")
    } catch (a: Throwable) {
        Result.UnknownError(a.message ?: "Unknown error")
    }

    /** Copies this file or directory recursively to the given [target] path. Files whose extension is in
     * [ignoreEncryptionForExt] are copied as they are, all other files are copied through [fileIOProcessor].
     * The function returns `false` if the copy operation has been terminated or an [IOException] has occurred,
     * and `true` otherwise.
     *
     * @param overwrite `true` to replace already existing destination files.
     * @param ignoreEncryptionForExt A set of file extensions that should be excluded from encryption when the file is copied.
     * @param onError A function which is called when there's an exceptional situation with the given path.
     *
     * If it returns [OnErrorAction.TERMINATE] the copy process stops immediately, otherwise it continues with the next entry.
     */
    private fun File.copyRecursively(
        target: File,
        overwrite: Boolean = false,
        ignoreEncryptionForExt: Set<String> = setOf("json"),
        fileIOProcessor: FileIOProcessor,
        onError: (File, IOException) -> OnErrorAction = { _, _ -> OnErrorAction.TERMINATE }
    ): Boolean {
        // A missing source goes to onError, and the result is true only when onError chooses not
        // to terminate.
        if (!exists()) {
            return onError(this, NoSuchFileException(this, reason = "The source file doesn't exist.")) !=
                    OnErrorAction.TERMINATE
        }
        try {
            // Walk failures are rethrown only on TERMINATE. The catch below then turns that into
            // false.
            for (src in walk().onFail { f, e -> if (onError(f, e) == OnErrorAction.TERMINATE) throw e }) {
                if (!src.exists()) {
                    if (onError(
                            src,
                            NoSuchFileException(file = src, reason = "The source file doesn't exist.")
                        ) === OnErrorAction.TERMINATE
                    )
                        return false
                } else {
                    // Each entry is placed at the same relative path under target. For example,
                    // src/a/b.jpg becomes target/a/b.jpg.
                    val relPath = src.toRelativeString(this)
                    val dstFile = File(target, relPath)
                    // A directory that already exists at the destination is merged into rather
                    // than treated as a conflict. Any other existing entry is replaced only when
                    // overwrite is true and the delete succeeds.
                    if (dstFile.exists() && !(src.isDirectory && dstFile.isDirectory)) {
                        if (!overwrite || (if (dstFile.isDirectory) !dstFile.deleteRecursively() else !dstFile.delete())) {
                            if (onError(
                                    dstFile,
                                    FileAlreadyExistsException(
                                        file = src,
                                        other = dstFile,
                                        reason = "The destination file already exists."
                                    )
                                ) == OnErrorAction.TERMINATE
                            ) {
                                return false
                            }
                            // Without TERMINATE, the conflicting entry is skipped and the copy
                            // continues with the rest.
                            continue
                        }
                    }
                    if (src.isDirectory) {
                        dstFile.mkdirs()
                    } else {
                        // Extensions in ignoreEncryptionForExt, by default json, are copied byte
                        // for byte. Everything else goes through fileIOProcessor.copy.
                        if (ignoreEncryptionForExt.contains(src.extension)) {
                            // Both copyTo and the length check use the raw file sizes, so a short
                            // copy is reported to onError.
                            if (src.copyTo(dstFile, overwrite).length() != src.length() && onError(
                                    src,
                                    IOException("Source file wasn't copied completely, length of destination file differs.")
                                ) === OnErrorAction.TERMINATE
                            ) {
                                return false
                            }
                        } else {
                            // The Boolean returned by copyRecursively does not reflect errors from
                            // fileIOProcessor.copy; they surface only as exceptions.
                            fileIOProcessor.copy(src, dstFile)
                        }
                    }
                }
            }
        } catch (e: IOException) {
            return false
        }
        return true
    }

    /**
     * creationTimestamp is taken when the object is built, not when it is first saved.
     */
    private fun createEmptyDocumentData(
        documentId: String,
        documentImageSizeLimit: Int
    ): DocumentData = DocumentData(
        uuid = documentId,
        creationTimestamp = System.currentTimeMillis(),
        pages = emptyList(),
        documentImageSizeLimit = documentImageSizeLimit,
        pdfURI = documentStorage.getDocumentPdfFile(documentId).toUri().path ?: "",
        tiffURI = documentStorage.getDocumentTiffFile(documentId).toUri().path ?: ""
    )

    /**
     * The page receives a lambda that returns this document and shares this documentData instance.
     */
    private fun createPage(pageData: PageData): Page = Page(
        processAndSave = { block -> processAndSave(block) },
        documentData = documentData,
        pageData = pageData,
        fileIOProcessor = fileIOProcessor,
        pageFileStorage = pageFileStorage
    )

    /** Adds a page to the document. */
    private fun addPage(pageData: PageData): Page = processAndSave {
        val page = createPage(pageData)
        // The flow is reassigned to a new list, not changed in place, so collectors of pagesFlow
        // see the update.
        _pagesFlow.value = _pagesFlow.value + page
        return@processAndSave page
    }

    /**
     * Adds a new page to the Document.
     *
     * @param imageUri URI of the image.
     *
     * @return A [Result] with the [Page] that has been added.
     */
    fun addPage(imageUri: Uri): Result<Page> = processAndSave {
        try {
            // getOrReturn is used to stop the block early when applyInternal fails. That failure
            // is caught below as a Result.Failure and returned.
            val scope = ReturnBlockScope()
            val page = createPage(
                pageFileStorage.add(imageUri, pageConfig(), uuid)
            )
            scope.getOrReturn(page.applyInternal())
            // The page is added to the list only after it is applied, so a failed apply leaves the
            // list, and what processAndSave saves, as it was.
            _pagesFlow.value = _pagesFlow.value + page
            Result.Success(page)
        } catch (r: Result.Failure) {
            r
        } catch (f: IOException) {
            Result.IoError(f.message ?: "IO error")
        } catch (i: IllegalStateException) {
            Result.IllegalStateError(i.message ?: "Illegal state error")
        } catch (a: IllegalArgumentException) {
            Result.InvalidArgumentError(a.message ?: "Invalid argument error")
        } catch (a: Throwable) {
            Result.UnknownError(a.message ?: "Unknown error")
        }
    }

    /** Adds a page from a [Bitmap]. */
    fun addPage(image: Bitmap): Result<Page> = try {
        val scope = ReturnBlockScope()
        // Unlike the Uri overload, the try wraps processAndSave, so failures thrown inside the
        // block skip its save step.
        val page = processAndSave {
            val page = createPage(
                pageFileStorage.add(image, pageConfig(), uuid)
            )
            scope.getOrReturn(page.applyInternal())
            _pagesFlow.value = _pagesFlow.value + page
            page
        }
        Result.Success(page)
    } catch (r: Result.Failure) {
        r
    } catch (f: IOException) {
        Result.IoError(f.message ?: "IO error")
    } catch (i: IllegalStateException) {
        Result.IllegalStateError(i.message ?: "Illegal state error")
    } catch (a: IllegalArgumentException) {
        Result.InvalidArgumentError(a.message ?: "Invalid argument error")
    } catch (a: Throwable) {
        Result.UnknownError(a.message ?: "Unknown error")
    }

    /** Adds a page from a byte array that holds a Bitmap. */
    fun addPage(image: ByteArray): Result<Page> = try {
        val scope = ReturnBlockScope()
        val page = processAndSave {
            val page = createPage(
                pageFileStorage.add(image, pageConfig(), uuid)
            )
            scope.getOrReturn(page.applyInternal())
            _pagesFlow.value = _pagesFlow.value + page
            page
        }
        Result.Success(page)
    } catch (r: Result.Failure) {
        r
    } catch (f: IOException) {
        Result.IoError(f.message ?: "IO error")
    } catch (i: IllegalStateException) {
        Result.IllegalStateError(i.message ?: "Illegal state error")
    } catch (a: IllegalArgumentException) {
        Result.InvalidArgumentError(a.message ?: "Invalid argument error")
    } catch (a: Throwable) {
        Result.UnknownError(a.message ?: "Unknown error")
    }

    /** Adds a page from an [ImageRef]. */
    fun addPage(image: ImageRef): Result<Page> = try {
        val scope = ReturnBlockScope()
        val page = processAndSave {
            val page = createPage(
                pageFileStorage.add(image, pageConfig(), uuid)
            )
            scope.getOrReturn(page.applyInternal())
            _pagesFlow.value = _pagesFlow.value + page
            page
        }
        Result.Success(page)
    } catch (r: Result.Failure) {
        r
    } catch (f: IOException) {
        Result.IoError(f.message ?: "IO error")
    } catch (i: IllegalStateException) {
        Result.IllegalStateError(i.message ?: "Illegal state error")
    } catch (a: IllegalArgumentException) {
        Result.InvalidArgumentError(a.message ?: "Invalid argument error")
    } catch (a: Throwable) {
        Result.UnknownError(a.message ?: "Unknown error")
    }

    /** Clones the document and assigns a new identifier to the new document. */
    fun clone(): Result<Document> {
        // Draws new ids until one has no directory. overwrite = false then keeps the copy from
        // replacing existing data.
        val uuid = UUID.randomUUID().toString()
        if (documentStorage.getDocumentDir(uuid).exists())
            return clone()
        else
            return duplicate(newUuid = uuid, overwrite = false)
    }

    /**
     * Deletes this Document and all its data:
     * - all Pages
     * - all related files
     * - all related repository entities
     *
     * This operation can not be undone.
     */
    fun delete(): Result<Unit> = try {
        // The in-memory state is reset only when storage reports that the files were deleted.
        // Otherwise the object stays unchanged and an IoError is returned.
        if (documentStorage.delete(uuid)) {
            // reset document data
            _pagesFlow.value = emptyList()
            documentRepository.removeResult(documentData.uuid)
            // The object is left as a new, empty, unsaved document under a fresh id, so later
            // calls do not touch the deleted directory.
            val newUuid = UUID.randomUUID().toString()
            documentData = createEmptyDocumentData(newUuid, documentImageSizeLimit)
        } else {
            throw Result.IoError("Failed to delete the files of document $uuid")
        }
        Result.Success(Unit)
    } catch (r: Result.Failure) {
        r
    } catch (f: IOException) {
        Result.IoError(f.message ?: "IO error")
    } catch (i: IllegalStateException) {
        Result.IllegalStateError(i.message ?: "Illegal state error")
    } catch (a: IllegalArgumentException) {
        Result.InvalidArgumentError(a.message ?: "Invalid argument error")
    } catch (a: Throwable) {
        Result.UnknownError(a.message ?: "Unknown error")
    }

    /**
     * Duplicates the document to the destination with the given `newUuid`.
     *
     * @param overwrite Determines whether to overwrite the newly designated target directory in case it already exists, defaults to TRUE. */
    fun duplicate(newUuid: String = UUID.randomUUID().toString(), overwrite: Boolean = true): Result<Document> = try {
        val pdfFile = pdfUri.toFile()
        val tiffFile = tiffUri.toFile()
        // The new document starts empty in its own directory; only its own pages are copied below.
        val newDocument = Document(
            documentStorage = documentStorage,
            pageFileStorage = pageFileStorage,
            fileIOProcessor = fileIOProcessor,
            documentRepository = documentRepository,
            documentId = newUuid,
            documentImageSizeLimit = documentImageSizeLimit
        )
        // Saving here writes the new document's JSON under newUuid before its pages are added.
        newDocument.processAndSave { newDocument.documentData.uuid = newUuid }
        if (fileIOProcessor.useEncryption) {
            if (pdfFile.exists())
                pdfFile.copyTo(newDocument.pdfUri.toFile(), overwrite)
            if (tiffFile.exists())
                tiffFile.copyTo(newDocument.tiffUri.toFile(), overwrite)
        } else {
            if (pdfFile.exists())
                fileIOProcessor.copy(pdfFile, newDocument.pdfUri.toFile())
            if (tiffFile.exists())
                fileIOProcessor.copy(tiffFile, newDocument.tiffUri.toFile())
        }
        // Each copied page gets a new id. Its image paths are rebuilt for the new page and
        // document ids so they do not point into the source document.
        pages.map { page ->
            val pageUuid = UUID.randomUUID().toString()
            val pageDir = pageFileStorage.pageStorage.getPageDir(pageUuid, newUuid)
            val copySuccess = if (fileIOProcessor.useEncryption) {
                pageFileStorage.pageStorage.getPageDir(page.uuid, uuid)
                    .copyRecursively(pageDir, overwrite)
            } else {
                pageFileStorage.pageStorage.getPageDir(page.uuid, uuid)
                    .copyRecursively(
                        pageDir, overwrite = overwrite, fileIOProcessor = fileIOProcessor
                    )
            }
            // A failed page copy stops the duplication with an IoError. Pages already added to the
            // new document stay there, and the new document is not added to the repository.
            if (!copySuccess) {
                throw Result.IoError("Failed to copy page files for page ${page.uuid} to new page $pageUuid")
            }
            val pageData = page.pageData
            // This overload of addPage saves the new document after each page is added.
            newDocument.addPage(
                pageData.copy(
                    uuid = pageUuid,
                    originalImageURI = pageFileStorage.getImageURI(
                        pageId = pageUuid,
                        documentId = newDocument.uuid,
                        type = PageFileType.ORIGINAL
                    ).path!!,
                    unfilteredDocumentImageURI = pageFileStorage.getImageURI(
                        pageUuid,
                        documentId = newDocument.uuid,
                        type = PageFileType.UNFILTERED_DOCUMENT
                    ).path!!,
                    documentImageURI = pageFileStorage.getImageURI(
                        pageUuid,
                        documentId = newDocument.uuid,
                        type = PageFileType.DOCUMENT
                    ).path!!,
                    documentImagePreviewURI = pageFileStorage.getPreviewImageURI(
                        pageUuid,
                        documentId = newDocument.uuid,
                        type = PageFileType.DOCUMENT
                    ).path!!
                )
            )
        }

        // The copy is registered in the repository only after all its pages have been added.
        documentRepository.addResult(newDocument)
        Result.Success(newDocument)
    } catch (r: Result.Failure) {
        r
    } catch (f: IOException) {
        Result.IoError(f.message ?: "IO error")
    } catch (i: IllegalStateException) {
        Result.IllegalStateError(i.message ?: "Illegal state error")
    } catch (a: IllegalArgumentException) {
        Result.InvalidArgumentError(a.message ?: "Invalid argument error")
    } catch (a: Throwable) {
        Result.UnknownError(a.message ?: "Unknown error")
    }

    /** Inserts a page into the document at the specified index.
     *
     * @param image The [Bitmap] that should be inserted.
     * @param index The index where the page should be inserted.
     * Must be greater than or equal to zero, and smaller or equal than [pageCount].
     */
    fun insertPage(image: Bitmap, index: Int): Result<Page> = processAndSave {
        try {
            val scope = ReturnBlockScope()
            val page = createPage(
                pageFileStorage.add(image, pageConfig(), uuid)
            )
            scope.getOrReturn(page.applyInternal())
            // add throws IndexOutOfBoundsException unless 0 <= index <= pageCount. The catch below
            // reports it as an unknown error, and nothing is added to the list.
            _pagesFlow.value = ArrayList(pages).apply { add(index, page) }
            Result.Success(page)
        } catch (r: Result.Failure) {
            r
        } catch (f: IOException) {
            Result.IoError(f.message ?: "IO error")
        } catch (i: IllegalStateException) {
            Result.IllegalStateError(i.message ?: "Illegal state error")
        } catch (a: IllegalArgumentException) {
            Result.InvalidArgumentError(a.message ?: "Invalid argument error")
        } catch (a: Throwable) {
            Result.UnknownError(a.message ?: "Unknown error")
        }
    }

    /**
     * Inserts a page into the document at the specified index.
     *
     * @param image The byte array that should be inserted.
     * @param index The index where the page should be inserted.
     * Must be greater than or equal to zero, and smaller or equal than [pageCount].
     */
    fun insertPage(image: ByteArray, index: Int): Result<Page> = try {
        val scope = ReturnBlockScope()
        val page = processAndSave {
            val page = createPage(
                pageFileStorage.add(image, pageConfig(), uuid)
            )
            scope.getOrReturn(page.applyInternal())
            // Here processAndSave sits inside the try, so a bad index throws before the save and
            // no JSON is written.
            _pagesFlow.value = ArrayList(pages).apply { add(index, page) }
            page
        }
        Result.Success(page)
    } catch (r: Result.Failure) {
        r
    } catch (f: IOException) {
        Result.IoError(f.message ?: "IO error")
    } catch (i: IllegalStateException) {
        Result.IllegalStateError(i.message ?: "Illegal state error")
    } catch (a: IllegalArgumentException) {
        Result.InvalidArgumentError(a.message ?: "Invalid argument error")
    } catch (a: Throwable) {
        Result.UnknownError(a.message ?: "Unknown error")
    }

    /** Inserts a page into the document at the specified index. */
    fun insertPage(image: ImageRef, index: Int): Result<Page> = processAndSave {
        try {
            val scope = ReturnBlockScope()
            val page = createPage(
                pageFileStorage.add(image, pageConfig(), uuid)
            )
            scope.getOrReturn(page.applyInternal())
            _pagesFlow.value = ArrayList(pages).apply { add(index, page) }
            Result.Success(page)
        } catch (r: Result.Failure) {
            r
        } catch (f: IOException) {
            Result.IoError(f.message ?: "IO error")
        } catch (i: IllegalStateException) {
            Result.IllegalStateError(i.message ?: "Illegal state error")
        } catch (a: IllegalArgumentException) {
            Result.InvalidArgumentError(a.message ?: "Invalid argument error")
        } catch (a: Throwable) {
            Result.UnknownError(a.message ?: "Unknown error")
        }
    }

    /**
     * Not locked itself. Callers reach it through loadSync, which takes the shared lock.
     */
    private fun load(createIfNotExist: Boolean = false): Result<Document> {
        val file = documentStorage.getDocumentJsonFile(documentData.uuid)
        if (!file.exists()) {
            if (createIfNotExist) {
                save().errorOrNull()?.let { return it }
                return Result.Success(this)
            } else {
                return Result.InvalidDataError("Document JSON file doesn't exist at path: ${file.absolutePath}")
            }
        }
        // Replacing documentData swaps the instance shared with pages. The pages are rebuilt right
        // after so they share the new one.
        documentData = DocumentData(JSONObject(file.readText()))
        _pagesFlow.value = documentData.pages.map(::createPage)
        return Result.Success(this)
    }

    /**
     * Loads the document from a file:
     * - document data
     * - all related Page entities with their conditions and polygons if they exist
     *
     * @param createIfNotExist if the document data file doesn't exist, creates it; defaults to FALSE
     */
    fun loadSync(createIfNotExist: Boolean = false): Result<Document> = runSynchronized { load(createIfNotExist) }

    /**
     * Not locked itself. It is called from processAndSave, saveSync and load, which already hold
     * the lock.
     */
    private fun save(): Result<Unit> = try {
        val file = documentStorage.getDocumentJsonFile(documentData.uuid)
        if (file.exists()) {
            // The old file is removed before writing, so a failed write leaves no JSON file at
            // all.
            file.delete()
        }
        file.parentFile.mkdirs()
        // Page data is copied from the flow on every save, so changes made only to the flow get
        // persisted here.
        documentData.pages = pages.map { it.pageData }
        documentData.pdfURI = pdfUri.path ?: ""
        documentData.tiffURI = tiffUri.path ?: ""
        val jsonData = documentData.toJson().toString()
        file.writeBytes(jsonData.toByteArray())
        Result.Success(Unit)
    } catch (r: Result.Failure) {
        r
    } catch (f: IOException) {
        Result.IoError(f.message ?: "IO error")
    } catch (i: IllegalStateException) {
        Result.IllegalStateError(i.message ?: "Illegal state error")
    } catch (a: IllegalArgumentException) {
        Result.InvalidArgumentError(a.message ?: "Invalid argument error")
    } catch (a: Throwable) {
        Result.UnknownError(a.message ?: "Unknown error")
    }

    private fun <T> runSynchronized(block: () -> T): T = runBlocking { mutex.withLock { block() } }

    /**
     * A failed save reaches the caller: a block that returns a Result gets the save's failure in
     * place of its success, and any other block has it thrown.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <T> processAndSave(block: () -> T): T = runSynchronized {
        val result = block()
        val saved = save()
        if (saved is Result.Failure && result !is Result.Failure)
            if (result is Result<*>) return@runSynchronized saved as T else throw saved
        result
    }

    /**
     * Moves a page to the destination index
     *
     * @param sourceIndex The page source index
     * @param destinationIndex The destination page index
     */
    fun movePage(sourceIndex: Int, destinationIndex: Int) = processAndSave {
        // Returns false and changes nothing for the same index or for an invalid source or
        // destination index.
        if (sourceIndex == destinationIndex || destinationIndex !in pages.indices) return@processAndSave false

        val pageToMove = pages.getOrNull(sourceIndex) ?: return@processAndSave false
        // The page is removed before it is re-inserted, so destinationIndex counts positions in
        // the shortened list. For example, [A,B,C] with 0 to 2 gives [B,C,A].
        val updatedPages = pages.toMutableList().apply {
            removeAt(sourceIndex)
            add(destinationIndex, pageToMove)
        }

        _pagesFlow.value = updatedPages
        return@processAndSave true
    }

    /** Returns the Page at the specified index, or null. */
    fun pageAtIndex(index: Int): Page? {
        return pages.getOrNull(index)
    }

    /** The identifiers of all pages in this document. */
    fun pageIds(): List<String> {
        return pages.map { it.uuid }
    }

    /** Returns the Page with the specified identifier, or null. */
    fun pageWithId(uuid: String): Page? {
        return pages.find { it.uuid == uuid }
    }

    /**
     * Remove all [Page]s from this document.
     */
    fun removeAllPages(): Result<Unit> = processAndSave {
        try {
            // All page files for this document are removed before the list is cleared. If that
            // removal throws, the list stays unchanged.
            pageFileStorage.removeAll(uuid)
            _pagesFlow.value = emptyList()
            Result.Success(Unit)
        } catch (r: Result.Failure) {
            r
        } catch (f: IOException) {
            Result.IoError(f.message ?: "IO error")
        } catch (i: IllegalStateException) {
            Result.IllegalStateError(i.message ?: "Illegal state error")
        } catch (a: IllegalArgumentException) {
            Result.InvalidArgumentError(a.message ?: "Invalid argument error")
        } catch (a: Throwable) {
            Result.UnknownError(a.message ?: "Unknown error")
        }
    }

    /** Remove a [Page] from this document. */
    fun removePage(page: Page): Result<Unit> = removePage(page.uuid)

    /** Remove a [Page] from this document at a given index. */
    fun removePage(atIndex: Int): Result<Unit> = run {
        try {
            val scope = ReturnBlockScope()
            // A missing index is reported as InvalidDataError rather than an exception to the
            // caller.
            val page = pages.getOrNull(atIndex) ?: throw Result.InvalidDataError("No page at index $atIndex")
            scope.getOrReturn(removePage(page.uuid))
            Result.Success(Unit)
        } catch (r: Result.Failure) {
            r
        } catch (f: IOException) {
            Result.IoError(f.message ?: "IO error")
        } catch (i: IllegalStateException) {
            Result.IllegalStateError(i.message ?: "Illegal state error")
        } catch (a: IllegalArgumentException) {
            Result.InvalidArgumentError(a.message ?: "Invalid argument error")
        } catch (a: Throwable) {
            Result.UnknownError(a.message ?: "Unknown error")
        }
    }

    /** Remove a [Page] from this document with a given page id. */
    fun removePage(pageUuid: String): Result<Unit> = processAndSave {
        try {
            val pageToDelete = pages.find { page -> page.uuid == pageUuid }
                ?: throw Result.InvalidDataError("No page with id $pageUuid in this document")
            // The files are deleted before the page is dropped from the list, so a failed delete
            // keeps the page listed.
            if (!pageFileStorage.remove(pageToDelete.uuid, uuid)) {
                throw Result.IoError("Failed to remove page with id ${pageToDelete.uuid}")
            }
            _pagesFlow.value = pages.filter { page -> page.uuid != pageUuid }
            Result.Success(Unit)
        } catch (r: Result.Failure) {
            r
        } catch (f: IOException) {
            Result.IoError(f.message ?: "IO error")
        } catch (i: IllegalStateException) {
            Result.IllegalStateError(i.message ?: "Illegal state error")
        } catch (a: IllegalArgumentException) {
            Result.InvalidArgumentError(a.message ?: "Invalid argument error")
        } catch (a: Throwable) {
            Result.UnknownError(a.message ?: "Unknown error")
        }
    }

    /** Saves the document and all its data and all related Page entities with their conditions and polygons. */
    fun saveSync(): Result<Unit> = runSynchronized { save() }

    /** Reorders the [Page]s to follow the order of the given ids.
     *
     * @param pageIds List of [Page] ids to sort by. */
    fun sortPagesById(pageIds: List<String>) = processAndSave {
        // A size mismatch throws IllegalStateException from check. An unknown id throws
        // IllegalArgumentException. Neither is wrapped in a Result.
        check(pageIds.size == pages.size) { "The number of page ids must be equal to the number of pages." }
        val sortedPages = pageIds.map {
            pages.find { page -> page.uuid == it }
                ?: throw IllegalArgumentException("Page with id $it not found.")
        }
        // Runs under the lock and is saved, as the other edits are.
        _pagesFlow.value = sortedPages
    }

    /** Document representation as JSON object. */
    fun toJson(): JSONObject = runSynchronized { documentData.toJson() }
}
