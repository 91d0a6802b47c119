package io.gallero.sdk.exceptions

/** A long operation stopped because its cancel callback asked it to. */
class OperationCancelledException(message: String = "Operation cancelled") : RuntimeException(message)
