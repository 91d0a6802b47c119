/*
 * Each entry pairs one data-file tag with one or more language tags. The lookups scan the entries
 * in declaration order and return the first match.
 */
package io.gallero.sdk.ocr

/**
 * A language the OCR reads: [ocrBlobLanguageTag] names its Tesseract data file
 * (`<tag>.traineddata` in the OCR data folder), [languageTags] are the language tags it stands for.
 */
enum class Language(val ocrBlobLanguageTag: String, vararg tags: String) {
    ENGLISH("eng", "en"),
    GERMAN("deu", "de"),
    FRENCH("fra", "fr"),
    SPANISH("spa", "es"),
    ITALIAN("ita", "it"),
    PORTUGUESE("por", "pt"),
    DUTCH("nld", "nl"),
    POLISH("pol", "pl"),
    CZECH("ces", "cs"),
    DANISH("dan", "da"),
    SWEDISH("swe", "sv"),
    /**
     * Two language tags, so both fromTag("no") and fromTag("nb") give NORWEGIAN.
     */
    NORWEGIAN("nor", "no", "nb"),
    FINNISH("fin", "fi"),
    TURKISH("tur", "tr"),
    RUSSIAN("rus", "ru"),
    UKRAINIAN("ukr", "uk");

    /**
     * The vararg tags are copied into a list at construction.
     */
    val languageTags: List<String> = tags.toList()

    /**
     * fromTag accepts either tag form, so "deu" and "de" both give GERMAN; fromFileName accepts
     * only the data-file tag.
     */
    companion object {
        /** The language of a language tag or of a data file tag, e.g. "de" or "deu"; null if none. */
        @JvmStatic
        fun fromTag(tag: String): Language? =
            entries.firstOrNull { it.ocrBlobLanguageTag == tag || tag in it.languageTags }

        /** The language of a data file's base name, e.g. "deu" for deu.traineddata; null if none. */
        @JvmStatic
        fun fromFileName(fileName: String): Language? = entries.firstOrNull { it.ocrBlobLanguageTag == fileName }

        /** The data file tags Tesseract is started with, e.g. ["eng", "deu"]. */
        @JvmStatic
        fun codesOf(languages: Collection<Language>): List<String> = languages.map { it.ocrBlobLanguageTag }

        // Gives the same result as codesOf.
        @JvmStatic
        fun languagesToCodes(languages: Collection<Language>): List<String> = codesOf(languages)
    }
}
