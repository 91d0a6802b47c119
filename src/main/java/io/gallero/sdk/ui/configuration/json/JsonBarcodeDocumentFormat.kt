/*
 * Ten-constant enum; @Keep stops minification from removing or renaming the class and its
 * constants.
 */
package io.gallero.sdk.ui.configuration.json

import androidx.annotation.Keep

@Keep
enum class JsonBarcodeDocumentFormat {

    AAMVA,

    BOARDING_PASS,

    DE_MEDICAL_PLAN,

    MEDICAL_CERTIFICATE,

    ID_CARD_PDF_417,

    SEPA,

    SWISS_QR,

    VCARD,

    GS1,

    HIBC,
}
