package io.gallero.sdk.exceptions.files

/** A folder or file of the SDK's storage cannot be reached. */
class FileAccessException(message: String) : RuntimeException(message)
