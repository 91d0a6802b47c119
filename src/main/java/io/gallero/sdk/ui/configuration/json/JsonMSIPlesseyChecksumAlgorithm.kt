/*
 * Enumerates MSI Plessey checksum choices; @Keep stops code shrinking from removing or renaming
 * them.
 */
package io.gallero.sdk.ui.configuration.json

import androidx.annotation.Keep

@Keep
enum class JsonMSIPlesseyChecksumAlgorithm {
    NONE,
    MOD_10,
    MOD_11_IBM,
    MOD_11_NCR,
    MOD_1010,
    MOD_1110_IBM,
    MOD_1110_NCR
}
