/*
 * Names the kind of a stored document; UNKNOWN is the only value.
 */
package io.gallero.sdk.entity

/** The kind of a stored [Document]; a scanned document is of unknown kind until classified. */
enum class DocumentType {
    UNKNOWN
}
