package io.gallero.sdk.exceptions.camera

/** The camera's parameters cannot be read or are invalid. */
class CameraParametersException(message: String) : RuntimeException(message)
