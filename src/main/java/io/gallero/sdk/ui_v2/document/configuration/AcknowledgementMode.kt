package io.gallero.sdk.ui_v2.document.configuration

/**
 * The acknowledgement mode to define when the acknowledgement screen appears.
 */
public enum class AcknowledgementMode {

    /**
     * The acknowledgement screen appears only when the result quality is bad.
     */
    BAD_QUALITY,

    /**
     * The acknowledgement screen always appears.
     */
    ALWAYS,

    /**
     * The acknowledgement screen never appears.
     */
    NONE;

    /**
     * Serializes as the constant name, so renaming a constant changes the stored JSON.
     */
    public fun toJson(): String = name
    public companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for any unknown name.
         */
        @JvmStatic
        public fun fromJson(json: String): AcknowledgementMode = valueOf(json)
    }
}
