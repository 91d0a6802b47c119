/*
 * Detector kinds picked by the configuration's "detectorType" string, matched by exact name.
 */
package io.gallero.sdk.flutter.camera

enum class DetectorType {
    barcode,
    mrz,
    document,
    payform
}
