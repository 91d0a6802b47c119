/*
 * Checks whether an ImageRef is usable, judged only by whether its uniqueId is non-null.
 */
package io.gallero.sdk.image

fun ImageRef.isValid(): Boolean {
    // uniqueId becomes null once close() or clear() runs.
    return uniqueId != null
}

fun ImageRef.getIfValid(): ImageRef? {
    return if (isValid()) this else null
}
