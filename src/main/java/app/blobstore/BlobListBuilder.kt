/*
 * Expands a BlobType into the Blob pairs to copy, each pairing a local destination with its asset
 * path. Folder types yield one Blob per direct entry of the asset folder, and other types yield a
 * single Blob.
 */
package app.blobstore

import android.content.res.AssetManager

import io.gallero.sdk.persistence.BlobStoreStrategy

import java.io.File

class BlobListBuilder internal constructor(
    private val blobStoreStrategy: BlobStoreStrategy,
    private val blobsStorage: BlobsStorage,
    private val assetManager: AssetManager,
) {
    fun listBlobs(blobType: BlobType): Collection<Blob> {
        val assetOrigin = if (blobType == BlobType.OCR_BLOBS) {
            File(blobsStorage.ocrDirectory.toString())
        } else {
            // On Android's Unix file system File("", name) resolves against the root, so
            // BANKS_DATA gives the asset path /banks.csv.
            File("", blobType.filename)
        }

        val assetOriginPath = assetOrigin.path
        val destinationDir = blobStoreStrategy.getLocalFileFor(blobType)


        return if (blobType.isFolder) {
            val blobs: MutableSet<Blob> = HashSet()
            // A null listing yields an empty set.
            assetManager.list(assetOriginPath)?.forEach { filename ->
                val assetPath = File(assetOriginPath, filename)
                val destinationFile = File(destinationDir, filename)
                blobs.add(Blob(destinationFile.path, assetPath.path))
            }
            blobs
        } else {
            listOf(Blob(destinationDir.path, assetOriginPath))
        }
    }
}
