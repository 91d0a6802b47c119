package io.gallero.sdk.pdfgeneration

/**
 * A pdf page orientation (landscape or portrait).
 */
enum class PageDirection {
    PORTRAIT,
    LANDSCAPE,

    /**
     * Determine the page direction automatically.
     */
    AUTO;

    /**
     * The JSON form is the constant name, such as "AUTO", so renaming a constant breaks stored
     * JSON.
     */
    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = PageDirection.valueOf(json)
    }
}
