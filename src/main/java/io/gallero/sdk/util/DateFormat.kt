/*
 * Date and time format kinds, each carrying its default pattern string.
 */
package io.gallero.sdk.util

enum class DateFormat(val defaultPattern: String) {
    TIME("HH:mm"),
    DATE("dd.MM.yyy"),
    DATE_SHORT("dd.MM."),
    THIS_WEEK("EEE, dd.MM.yyy"),
    THIS_WEEK_SHORT("EEE"),
    YEAR("yyyy")
}
