package app.blobstore

/** One asset the SDK copies to local storage: where it is copied to, and its path in the app's assets. */
data class Blob(val localPath: String, val assetPath: String)
