/*
 * Engine choice, ML or LEGACY, stored in JSON as its exact name.
 */
package io.gallero.sdk.document

enum class DocumentScannerEngineMode {
    ML,
    LEGACY;

    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentScannerEngineMode = valueOf(json)
    }

    fun toJson() = this.name
}
