package io.gallero.sdk.mrz

/**
 * Defines whether a scanning result should be accepted or rejected if some of the expected MRZ
 * fields are missing.
 */
enum class MrzIncompleteResultHandling {
    /**
     *  Always accepts the MRZ scan result.
     */
    ACCEPT,
    /**
     * Rejects the MRZ scan result if the result does not contain one or more of the expected
     * MRZ fields.
     */
    REJECT;

    /**
     * The JSON form is the constant name, so renaming a constant changes the serialized value.
     */
    fun toJson() : String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json:String) : MrzIncompleteResultHandling {
            // Accepts exactly the strings toJson produces, and any other string throws
            // IllegalArgumentException.
            return MrzIncompleteResultHandling.valueOf(json)
        }
    }
}
