package io.gallero.sdk.core

/**
 * Entry point to the native image reference pool; every public method only forwards to its JNI
 * counterpart, so behaviour is decided entirely in native code.
 */
class ImageRefProfiler {
    companion object {
        /**
         * Computes the difference between two snapshots of image references.
         */
        @JvmStatic
        fun diff(firstSnapshot: ImageRefPoolSnapshot, secondSnapshot: ImageRefPoolSnapshot): ImageRefPoolSnapshotsDiff {
            return diffNative(firstSnapshot, secondSnapshot)
        }

        /**
         * External functions resolve to native symbols by class and method name, so renaming or
         * moving them breaks linking at call time.
         */
        @JvmStatic
        private external fun diffNative(firstSnapshot: ImageRefPoolSnapshot, secondSnapshot: ImageRefPoolSnapshot): ImageRefPoolSnapshotsDiff

        /**
         * Enables detailed profiling, which allows to use extended APIs to track
         * each ImageRef instance created in the Gallero SDK and the backtrace of the allocation
         * point of the instance.
         */
        @JvmStatic
        fun enableDetailedProfiling() {
            enableDetailedProfilingNative()
        }

        @JvmStatic
        private external fun enableDetailedProfilingNative()

        /**
         * Creates a snapshot of the image references currently existing in the Gallero SDK.
         */
        @JvmStatic
        fun makeSnapshot(): ImageRefPoolSnapshot {
            return makeSnapshotNative()
        }

        @JvmStatic
        private external fun makeSnapshotNative(): ImageRefPoolSnapshot
    }
}
