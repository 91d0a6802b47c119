package io.gallero.sdk.image

import io.gallero.common.Result

/**
 * Thin Kotlin entry points over native calls that inspect the ImageRefPool.
 */
class GalleroSdkImageRefProfiler {

    companion object {

        @JvmStatic
        private external fun makeSnapshotNative(): ImageRefPoolSnapshot

        /**
         * Generates a snapshot of the current state of the ImageRefPool.
         * @return snapshot of the current ImageRefPool state.
         * @see enableDetailedProfiling
         * @see diff
         */
        @JvmStatic
        fun makeSnapshot(): ImageRefPoolSnapshot {
                // Each call captures the pool state at that moment; two snapshots are needed for
                // diff.
                return makeSnapshotNative()
            }

        @JvmStatic
        private external fun diffNative(firstSnapshot: ImageRefPoolSnapshot, secondSnapshot: ImageRefPoolSnapshot): Result<ImageRefPoolSnapshotsDiff>

        /**
         * Calculates the difference between two snapshots.
         * @param firstSnapshot First image reference pool snapshot
         * @param secondSnapshot Second image reference pool snapshot
         * @return The result of a diff function call. Contains the difference between the snapshots if the operation was successful or an error if something went wrong.
         */
        @JvmStatic
        fun diff(firstSnapshot: ImageRefPoolSnapshot, secondSnapshot: ImageRefPoolSnapshot): Result<ImageRefPoolSnapshotsDiff> {
                // Failure comes back inside the Result rather than as a thrown exception, so
                // callers must check it.
                return diffNative(firstSnapshot, secondSnapshot)
            }

        @JvmStatic
        private external fun enableDetailedProfilingNative()

        /**
         * Enables the detailed profiling mode for the ImageRefPool.
         */
        @JvmStatic
        fun enableDetailedProfiling() {
                // Enable this before taking snapshots that are meant to carry the detailed data.
                enableDetailedProfilingNative()
            }
    }

}
