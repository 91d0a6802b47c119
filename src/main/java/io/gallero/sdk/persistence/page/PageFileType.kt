/*
 * Selects which of a page's three stored image variants a call targets.
 */
package io.gallero.sdk.persistence.page

enum class PageFileType {
    ORIGINAL, DOCUMENT, UNFILTERED_DOCUMENT
}
