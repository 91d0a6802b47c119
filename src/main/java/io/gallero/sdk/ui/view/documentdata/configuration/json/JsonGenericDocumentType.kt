/*
 * Enumerates document kinds: German ID card, passport, driver license, residence permit and health
 * insurance card sides, plus the EU health insurance card.
 */
package io.gallero.sdk.ui.view.documentdata.configuration.json

enum class JsonGenericDocumentType {
    DE_ID_CARD_FRONT,
    DE_ID_CARD_BACK,
    DE_PASSPORT,
    DE_DRIVER_LICENSE_FRONT,
    DE_DRIVER_LICENSE_BACK,
    DE_RESIDENCE_PERMIT_FRONT,
    DE_RESIDENCE_PERMIT_BACK,
    DE_HEALTH_INSURANCE_CARD_FRONT,
    EU_HEALTH_INSURANCE_CARD,
}
