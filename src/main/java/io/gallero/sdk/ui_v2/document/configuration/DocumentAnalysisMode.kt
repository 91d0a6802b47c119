/*
 * Lists the two document analysis modes and converts each to and from its enum name.
 */
package io.gallero.sdk.ui_v2.document.configuration

enum class DocumentAnalysisMode {
    FILTERED_DOCUMENT,
    UNFILTERED_DOCUMENT;

    fun toJson(): String {
        return name;
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentAnalysisMode {
            return valueOf(json)
        }
    }
}
