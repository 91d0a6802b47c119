package io.gallero.sdk.exceptions.crypto

/** The arguments of a file encryption (key, initialization vector) are not usable. */
class EncryptionArgumentsException(message: String) : IllegalArgumentException(message)
