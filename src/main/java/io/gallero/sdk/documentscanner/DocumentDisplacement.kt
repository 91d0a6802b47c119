package io.gallero.sdk.documentscanner

/**
 * Document displacement
 */
enum class DocumentDisplacement {

    /**
     * Not moved
     */
    NONE,

    /**
     * Moved up
     */
    UP,

    /**
     * Moved upper right
     */
    UPPER_RIGHT,

    /**
     * Moved right
     */
    RIGHT,

    /**
     * Moved lower right
     */
    LOWER_RIGHT,

    /**
     * Moved down
     */
    DOWN,

    /**
     * Moved lower left
     */
    LOWER_LEFT,

    /**
     * Moved left
     */
    LEFT,

    /**
     * Moved upper left
     */
    UPPER_LEFT;

    /**
     * @hide
     */
    fun toJson(): String = name

    /**
     * @hide
     */
    companion object {
        /**
         * @hide
         */
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
