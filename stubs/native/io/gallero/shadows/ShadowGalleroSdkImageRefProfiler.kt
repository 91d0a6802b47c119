// Stand-in for the native side of io.gallero.sdk.image.GalleroSdkImageRefProfiler (the engine library
// cannot be had): snapshots of ImagePool (reference counts, memory of the loaded pixels and of the
// hibernated bytes; the image's source only once detailed profiling is on) and the diff of two.
package io.gallero.shadows

import io.gallero.common.Result
import io.gallero.sdk.image.GalleroSdkImageRefProfiler
import io.gallero.sdk.image.ImageProfile
import io.gallero.sdk.image.ImageRefPoolSnapshot
import io.gallero.sdk.image.ImageRefPoolSnapshotsDiff
import io.gallero.sdk.image.ImageRefProfile
import io.gallero.sdk.utils.RefCountedObjectProfile
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = GalleroSdkImageRefProfiler::class, isInAndroidSdk = false)
class ShadowGalleroSdkImageRefProfiler {
    companion object {
        @JvmStatic
        @Implementation
        fun makeSnapshotNative(): ImageRefPoolSnapshot = synchronized(ImagePool) {
            val profiles = ImagePool.entries.map { (id, entry) ->
                ImageRefProfile(
                    RefCountedObjectProfile(id.toString(), entry.created, entry.strongReferences, entry.serializedReferences),
                    ImageProfile(entry.raster?.let { it.width * it.height * 4 } ?: 0, entry.hibernated?.size ?: 0),
                    if (ImagePool.detailedProfiling) entry.source.copy() else null,
                )
            }
            ImageRefPoolSnapshot(profiles, profiles.sumOf { (it.imageInfo.bitmapMemoryConsumption + it.imageInfo.hibernationMemoryConsumption).toLong() })
        }

        @JvmStatic
        @Implementation
        fun diffNative(firstSnapshot: ImageRefPoolSnapshot, secondSnapshot: ImageRefPoolSnapshot): Result<ImageRefPoolSnapshotsDiff> {
            val first = firstSnapshot.imageRefProfiles.associateBy { it.refInfo.uniqueId }
            val second = secondSnapshot.imageRefProfiles.associateBy { it.refInfo.uniqueId }
            return Result.Success(
                ImageRefPoolSnapshotsDiff(
                    secondSnapshot.totalMemoryConsumption - firstSnapshot.totalMemoryConsumption,
                    removed = (first.keys - second.keys).toList(),
                    added = (second.keys - first.keys).toList(),
                    modified = first.keys.filter { it in second && first[it] != second[it] },
                )
            )
        }

        @JvmStatic
        @Implementation
        fun enableDetailedProfilingNative() {
            ImagePool.detailedProfiling = true
        }
    }
}
