/*
 * Holds SDK settings in one class whose fields are all nullable and mutable, so each setting may
 * be left unset or changed after construction.
 */
package io.gallero.sdk.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonDocumentScannerEngineMode

/**
 * As a data class, its equals, hashCode, copy and toString cover all fourteen constructor
 * properties.
 */
data class GalleroSdkJsonConfiguration(
    var version: String?,
    var screen: String?,
    var loggingEnabled: Boolean?,
    var enableNativeLogging: Boolean?,
    var licenseKey: String?,
    var storageImageQuality: Int?,
    var storageImageFormat: JsonStorageImageFormat?,
    var storageBaseDirectory: String?,
    var documentScannerEngineMode: JsonDocumentScannerEngineMode?,
    var fileEncryptionMode: JsonFileEncryptionMode?,
    var fileEncryptionPassword: String?,
    var useCameraX: Boolean?,
    var allowGpuAcceleration: Boolean?,
    var allowXnnpackAcceleration: Boolean?
)
