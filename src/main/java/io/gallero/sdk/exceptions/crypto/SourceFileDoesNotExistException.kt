package io.gallero.sdk.exceptions.crypto

import java.io.IOException

/** The file to read or decrypt does not exist. */
class SourceFileDoesNotExistException(message: String = "Source file does not exist") : IOException(message)
