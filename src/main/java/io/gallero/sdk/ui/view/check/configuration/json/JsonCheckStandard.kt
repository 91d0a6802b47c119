/*
 * JSON-side names of the supported check standards. toSdk maps each to one RootDocumentType.
 */
package io.gallero.sdk.ui.view.check.configuration.json

enum class JsonCheckStandard {
    USA,
    FRA,
    KWT,
    AUS,
    IND,
    ISR,
    UAE,
    CAN
}
