/*
 * Two constants; a constant's name is what string templates print for it.
 */
package io.gallero.sdk_wrapper.enums

/**
 * The SDK the wrapper runs for: document scanning (DS) or barcode scanning (BS).
 */
enum class SBSDKType {
    DS,
    BS,
}
