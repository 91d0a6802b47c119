package io.gallero.sdk.util.thread

internal object MimeUtils {

    /**
     * Method tries to returns a proper mime type for a given
     * [name].
     *
     * @return mime type as [String]
     */
    @JvmStatic
    fun getMimeByName(name: String): String {
        // Matching is case-sensitive and only ".jpg" is recognised; ".jpeg", ".JPG", ".png" or an
        // empty name all yield "application/pdf".
        return when {
            name.endsWith(".jpg") -> "image/jpeg"
            else -> "application/pdf"
        }
    }
}
