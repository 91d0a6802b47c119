package io.gallero.sdk.exceptions.files.blobManager

import java.io.IOException

/** The directory the SDK's asset blobs are copied to cannot be created. */
class BlobsDirectoryException(message: String) : IOException(message)
