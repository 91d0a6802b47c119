/*
 * Supplies the only two values allowed for the configuration's fileEncryptionMode field, one per
 * AES key size.
 */
package io.gallero.sdk.configuration.json

enum class JsonFileEncryptionMode {
    AES128,
    AES256
}
