package io.gallero.sdk.exceptions.camera

/** The camera preview is configured in a way the SDK cannot handle. */
class CameraConfigurationException(message: String) : RuntimeException(message)
