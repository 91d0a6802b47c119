/*
 * toJson writes the constant name, and fromJson reads it back with valueOf, which throws on
 * unknown strings.
 */
package io.gallero.sdk.barcode

/** The checksum algorithms an MSI Plessey barcode may carry. */
enum class MsiPlesseyChecksumAlgorithm {
    MOD_10,
    MOD_11_IBM,
    MOD_11_NCR,
    MOD_10_10,
    MOD_11_10_IBM,
    MOD_11_10_NCR;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): MsiPlesseyChecksumAlgorithm = valueOf(json)
    }
}
