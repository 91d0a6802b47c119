package io.gallero.sdk.exceptions.imageprocessing

/** An image could not be read or processed into a bitmap. */
class BitmapAccessException(message: String) : RuntimeException(message)
