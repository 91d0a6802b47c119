/*
 * Holds two storage options, whether file encryption is on and an optional custom FileIOProcessor,
 * set through the nested Builder, whose setters return the builder for chaining; a fresh builder
 * yields encryption off and no processor.
 */
package io.gallero.sdk.persistence

import io.gallero.sdk.persistence.fileio.FileIOProcessor

class FileStorageSettings private constructor(
    val encryptionEnabled: Boolean,
    val customFileIOProcessor: FileIOProcessor?
) {

    /**
     * Copies the builder's current values into read-only fields, so later builder calls do not
     * change an instance already built.
     */
    private constructor(builder: Builder) : this(builder.encryptionEnabled, builder.customFileIOProcessor)

    class Builder {
        var encryptionEnabled: Boolean = false
            private set
        var customFileIOProcessor: FileIOProcessor? = null
            private set

        fun useFileEncryption(enableFileEncryption: Boolean): Builder {
            encryptionEnabled = enableFileEncryption

            return this
        }

        fun useCustomFileIOProcessor(fileIOProcessor: FileIOProcessor): Builder {
            customFileIOProcessor = fileIOProcessor

            return this
        }

        fun build() = FileStorageSettings(this)
    }

}
