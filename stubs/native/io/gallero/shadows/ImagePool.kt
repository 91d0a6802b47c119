// Stand-in for the native engine's image pool (the engine library cannot be had): the images that
// ImageRefs point at, by unique ID, with their strong and serialized reference counts, hibernation
// (JPEG at the set quality, in the hibernation directory when one is set, else in memory) and the
// storage crypting provider. Used by the ImageRef, profiler and image-engine shadows.
package io.gallero.shadows

import android.graphics.Rect
import io.gallero.common.Result
import io.gallero.sdk.image.CanvasColor
import io.gallero.sdk.image.EncryptionMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageSource
import io.gallero.sdk.image.ImageSourceType
import io.gallero.sdk.persistence.fileio.CoreStreamProvider
import java.io.File
import java.util.UUID

object ImagePool {
    class Entry(var raster: Raster?, val source: ImageSource) {
        val created = System.currentTimeMillis()
        var strongReferences = 0
        var serializedReferences = 0
        var hibernated: ByteArray? = null
        var hibernationFile: File? = null
    }

    val entries = LinkedHashMap<UUID, Entry>()
    var hibernationDir: File? = null
    var hibernationJpegQuality = 90
    var storageCrypting: CoreStreamProvider? = null
    var detailedProfiling = false

    /** A new image in the pool with one strong reference, or an invalid ImageRef for null. */
    @Synchronized
    fun add(raster: Raster?, type: ImageSourceType, path: String? = null): ImageRef {
        if (raster == null) return ImageRef(null, false)
        val id = UUID.randomUUID()
        entries[id] = Entry(raster, ImageSource(type, path))
        return ImageRef(id, true)
    }

    /** The pixels of [image], restored first when hibernated; null for an invalid or released one. */
    @Synchronized
    fun raster(image: ImageRef): Raster? {
        val entry = image.uniqueId?.let { entries[it] } ?: return null
        if (entry.raster == null) {
            val bytes = entry.hibernated ?: entry.hibernationFile?.let { read(it, null, EncryptionMode.AUTO) }
            entry.raster = bytes?.let(Raster::decode)
            entry.hibernated = null
            entry.hibernationFile?.delete()
            entry.hibernationFile = null
        }
        return entry.raster
    }

    /** The pixels of an image file (decrypted by the storage crypting provider when one is set). */
    fun fromFile(path: String): Raster? = read(File(path), null, EncryptionMode.AUTO)?.let(Raster::decode)

    /** [operation] on the pixels of [image], as a new image. */
    fun transform(image: ImageRef, operation: (Raster) -> Raster): Result<ImageRef> {
        val raster = raster(image) ?: return invalid()
        return Result.Success(add(operation(raster), ImageSourceType.API))
    }

    @Synchronized
    fun hibernate(image: ImageRef): Result<Unit> {
        val entry = image.uniqueId?.let { entries[it] } ?: return invalid()
        val raster = entry.raster ?: return Result.Success.UNIT
        val bytes = raster.encode(png = false, quality = hibernationJpegQuality)
        val dir = hibernationDir
        if (dir != null) {
            val file = File(dir, "${image.uniqueId}.jpg")
            write(file, bytes, null, EncryptionMode.AUTO)
            entry.hibernationFile = file
        } else {
            entry.hibernated = bytes
        }
        entry.raster = null
        return Result.Success.UNIT
    }

    @Synchronized
    fun acquireStrong(id: UUID): Boolean = entries[id]?.let { it.strongReferences++; true } ?: false

    @Synchronized
    fun acquireSerialized(id: UUID): Boolean = entries[id]?.let { it.serializedReferences++; true } ?: false

    @Synchronized
    fun upgradeSerialized(id: UUID): Boolean {
        val entry = entries[id] ?: return false
        if (entry.serializedReferences == 0) return false
        entry.serializedReferences--
        entry.strongReferences++
        return true
    }

    /** Drops a strong reference; the image goes once no reference of either kind is left. */
    @Synchronized
    fun releaseStrong(id: UUID): Boolean {
        val entry = entries[id] ?: return false
        if (entry.strongReferences > 0) entry.strongReferences--
        if (entry.strongReferences == 0 && entry.serializedReferences == 0) clear(id)
        return true
    }

    @Synchronized
    fun clear(id: UUID) {
        entries.remove(id)?.hibernationFile?.delete()
    }

    @Synchronized
    fun releaseAll() {
        entries.keys.toList().forEach(::clear)
    }

    /** The provider that [mode] asks for: the given one or the storage crypting provider, or none. */
    private fun crypting(given: CoreStreamProvider?, mode: EncryptionMode): CoreStreamProvider? =
        if (mode == EncryptionMode.DISABLED) null else given ?: storageCrypting

    fun read(file: File, decrypter: CoreStreamProvider?, mode: EncryptionMode): ByteArray? {
        val provider = crypting(decrypter, mode)
        if (provider == null && mode == EncryptionMode.REQUIRED) return null
        return try {
            provider?.openFileInputStream(file)?.use { it.readBytes() } ?: file.readBytes()
        } catch (e: Exception) {
            null
        }
    }

    fun write(file: File, bytes: ByteArray, encrypter: CoreStreamProvider?, mode: EncryptionMode): Result<Unit> {
        val provider = crypting(encrypter, mode)
        if (provider == null && mode == EncryptionMode.REQUIRED) {
            return Result.IllegalStateError("Encryption is required, but no crypting provider is set")
        }
        return try {
            file.absoluteFile.parentFile?.mkdirs()
            (provider?.openFileOutputStream(file) ?: file.outputStream()).use { it.write(bytes) }
            Result.Success.UNIT
        } catch (e: Exception) {
            Result.IoError("Cannot write ${file.path}: ${e.message}")
        }
    }

    /** The load options' crop rectangle (none when empty) with the canvas colour outside the image. */
    fun crop(raster: Raster, cropRect: Rect, canvasColor: CanvasColor): Raster =
        if (cropRect.isEmpty) raster
        else raster.cropped(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom, canvas(canvasColor))

    fun canvas(color: CanvasColor): Int = if (color == CanvasColor.BLACK) 0xFF000000.toInt() else -1

    fun invalid(): Result.Failure = Result.InvalidImageRefError("The ImageRef is invalid or was released")
}
