/*
 * Supplies the only two values allowed for the configuration's storageImageFormat field.
 */
package io.gallero.sdk.configuration.json

enum class JsonStorageImageFormat {
    JPG,
    PNG
}
