/*
 * Holds the wrapper's storage locations as process-wide state: setBaseWrapperDirectory fixes the
 * root and creates its subdirectories, setBaseNativeStorageDirectory records the native SDK root,
 * and the getters hand those paths out. Which subdirectories exist depends on SBWrapper.sdkType as
 * read at setup time: temp_files and images_from_pdf are made for every type, the rest only for
 * DS. cleanupWrapperStorage empties the wrapper root and recreates the same folders, then also
 * clears a plugin folder for DS or the wrapper's folder inside native storage for BS. The setters
 * must run before the getters or cleanup, since most fields are lateinit.
 */
package io.gallero.sdk_wrapper.utils

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import java.io.File

/**
 * Utility class related to wrapper and native SDK storages/caches
 */
object SBStorageUtils {

    const val WRAPPER_STORAGE_BASE_DIR = "gallero_sdk_wrapper"
    const val NATIVE_STORAGE_BASE_DIR = "gallero-sdk"

    /**
     * Nullable, unlike the other fields; cleanupWrapperStorage asserts it non-null with !!, so
     * cleanup needs a root to have been set.
     */
    private var baseWrapperDirectory: File? = null
    /**
     * Read only by its getter and by cleanup for BS; reading it before
     * setBaseNativeStorageDirectory throws UninitializedPropertyAccessException.
     */
    private lateinit var baseNativeStorageDirectory: File

    private lateinit var tmpFilesDirectory: File
    private lateinit var imagesFromPdfDirectory: File

    /**
     * These nine fields are assigned only when sdkType is DS at setup; for other types their
     * getters throw UninitializedPropertyAccessException.
     */
    private lateinit var documentsOnImageDirectory: File
    private lateinit var filteredImagesDirectory: File
    private lateinit var rotatedImagesDirectory: File
    private lateinit var resizedImagesDirectory: File
    private lateinit var croppedImagesDirectory: File
    private lateinit var snappedCheckImagesDirectory: File
    private lateinit var capturedMcImagesDirectory: File
    private lateinit var croppedGdrImagesDirectory: File
    private lateinit var tiffFilesDirectory: File

    internal fun getBaseWrapperDirectory(): File? {
        return baseWrapperDirectory
    }

    internal fun getTmpFilesDirectory(): File {
        return tmpFilesDirectory
    }

    internal fun getImagesFromPdfDirectory(): File {
        return imagesFromPdfDirectory
    }

    internal fun getDocumentsOnImageDirectory(): File {
        return documentsOnImageDirectory
    }

    internal fun getFilteredImagesDirectory(): File {
        return filteredImagesDirectory
    }

    internal fun getRotatedImagesDirectory(): File {
        return rotatedImagesDirectory
    }

    internal fun getResizedImagesDirectory(): File {
        return resizedImagesDirectory
    }

    internal fun getCroppedImagesDirectory(): File {
        return croppedImagesDirectory
    }

    internal fun getSnappedCheckImagesDirectory(): File {
        return snappedCheckImagesDirectory
    }

    internal fun getCapturedMcImagesDirectory(): File {
        return capturedMcImagesDirectory
    }

    internal fun getCroppedGdrImagesDirectory(): File {
        return croppedGdrImagesDirectory
    }

    /**
     * Public, unlike the other getters, but the same DS-only precondition applies.
     */
    fun getTiffFilesDirectory(): File {
        return tiffFilesDirectory
    }

    internal fun getBaseNativeStorageDirectory(): File {
        return baseNativeStorageDirectory
    }

    internal fun setBaseNativeStorageDirectory(baseNativeStorageDirectory: File) {
        this.baseNativeStorageDirectory = baseNativeStorageDirectory
    }

    /**
     * Each call replaces the paths and reruns mkdirs, which leaves an existing folder as it is;
     * the Boolean from mkdirs is ignored, so a field is set even when its folder could not be
     * created.
     */
    internal fun setBaseWrapperDirectory(baseWrapperDirectory: File?) {
        this.baseWrapperDirectory = baseWrapperDirectory
        // with makes the new root the receiver, so File(this, ...) builds children of it while
        // this@SBStorageUtils reaches the object's fields.
        with(baseWrapperDirectory) {

            this@SBStorageUtils.tmpFilesDirectory = File(this, "temp_files").apply {
                mkdirs()
            }

            this@SBStorageUtils.imagesFromPdfDirectory = File(this, "images_from_pdf").apply {
                mkdirs()
            }

            // sdkType is read once here; a later change of type does not create the DS folders,
            // while cleanup branches on the value current when it runs.
            if (SBWrapper.sdkType == SBSDKType.DS) {
                this@SBStorageUtils.documentsOnImageDirectory = File(this, "documents_on_image").apply {
                    mkdirs()
                }
                this@SBStorageUtils.documentsOnImageDirectory = File(this, "documents_on_image").apply {
                    mkdirs()
                }
                this@SBStorageUtils.filteredImagesDirectory = File(this, "filtered_images").apply {
                    mkdirs()
                }
                this@SBStorageUtils.rotatedImagesDirectory = File(this, "rotated_images").apply {
                    mkdirs()
                }
                this@SBStorageUtils.resizedImagesDirectory = File(this, "resized_images").apply {
                    mkdirs()
                }
                this@SBStorageUtils.croppedImagesDirectory = File(this, "cropped_images").apply {
                    mkdirs()
                }
                this@SBStorageUtils.snappedCheckImagesDirectory = File(this, "snapped_check_images").apply {
                    mkdirs()
                }
                this@SBStorageUtils.capturedMcImagesDirectory = File(this, "captured_mc_images").apply {
                    mkdirs()
                }
                this@SBStorageUtils.croppedGdrImagesDirectory = File(this, "cropped_gdr_images").apply {
                    mkdirs()
                }
                this@SBStorageUtils.tiffFilesDirectory = File(this, "tiff_files").apply {
                    mkdirs()
                }
            }
        }
    }

    /**
     * Removes specified file or directory from the wrapper storage.
     * @param file A file or directory to be deleted from the storage.
     * @return *true* if the entry has been deleted, *false* otherwise.
     */
    fun deleteWrapperEntry(file: File): Boolean {
        // deleteRecursively removes children before their parent and returns false if anything
        // remains; a thrown exception is turned into false as well.
        return try {
            file.deleteRecursively()
        } catch (ignore: Throwable) {
            false
        }
    }

    /**
     * Removes specified file or directory from the native SDK storage.
     * @param file A file or directory to be deleted from the storage.
     * @return *true* if the entry has been deleted, *false* otherwise.
     */
    fun deleteNativeStorageEntry(file: File): Boolean {
        return try {
            file.deleteRecursively()
        } catch (ignore: Throwable) {
            false
        }
    }

    /**
     * Removes specified file or directory from the plugin storage.
     * @param file A file or directory to be deleted from the storage.
     * @return *true* if the entry has been deleted, *false* otherwise.
     */
    fun deletePluginStorageEntry(file: File): Boolean {
        return try {
            file.deleteRecursively()
        } catch (ignore: Throwable) {
            false
        }
    }

    /**
     * Clears wrapper, native SDK, and plugin storage/caches.
     */
    internal fun cleanupWrapperStorage() {
        // listFiles is used for its filter callback: the filter deletes each top-level entry as it
        // visits it, and the returned array is discarded. For example, a root holding temp_files
        // and one stray file loses both, and the lines below rebuild temp_files empty.
        baseWrapperDirectory!!.listFiles { file -> deleteWrapperEntry(file) }
        // Recreating the folders right after deletion keeps the paths handed out by the getters
        // usable for later writes.
        tmpFilesDirectory.mkdirs()
        imagesFromPdfDirectory.mkdirs()
        when (SBWrapper.sdkType) {
            SBSDKType.DS -> {
                documentsOnImageDirectory.mkdirs()
                filteredImagesDirectory.mkdirs()
                rotatedImagesDirectory.mkdirs()
                resizedImagesDirectory.mkdirs()
                croppedImagesDirectory.mkdirs()
                snappedCheckImagesDirectory.mkdirs()
                capturedMcImagesDirectory.mkdirs()
                croppedGdrImagesDirectory.mkdirs()
                tiffFilesDirectory.mkdirs()
                // The plugin folder sits beside the wrapper root, in its parent, not inside it;
                // its children are removed but the folder itself is kept.
                val pluginStorage = File(baseWrapperDirectory!!.parentFile, "sbsdk-plugin-storage")
                if (pluginStorage.exists()) {
                    pluginStorage.listFiles { file -> deletePluginStorageEntry(file) }
                }
            }
            SBSDKType.BS -> {
                // Only the sbw_storage subfolder of native storage is emptied, leaving the rest of
                // the native SDK's files; this needs setBaseNativeStorageDirectory to have run.
                val nativeStorageForSBWrapper = File(baseNativeStorageDirectory, "sbw_storage")
                if (nativeStorageForSBWrapper.exists()) {
                    nativeStorageForSBWrapper.listFiles { file -> deleteNativeStorageEntry(file) }
                }
            }
        }
    }
}
