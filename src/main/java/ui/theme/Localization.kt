package ui.theme

import java.util.LinkedHashMap

/**
 * A class responsible for managing localized strings based on translation keys.
 *
 * @property strings A map where the keys represent translation identifiers
 * and the values are the corresponding localized text.
 */
public class Localization(public val strings: Map<String, String> = LinkedHashMap()) {

    /**
     * Translates the given key to the corresponding localized string.
     *
     * @param key The identifier for the string translation.
     * @return The localized string associated with the key. If the key is not found,
     * the key itself is returned as a fallback.
     */
    public fun translate(key: String): String {
        // A key with no entry comes back unchanged, so a missing translation shows the raw key on
        // screen instead of failing or showing an empty string.
        return strings[key] ?: key
    }
}
