/*
 * Two padding flags, both false by default, read as a pair by getSaveAreaPadding.
 */
package app.button

data class GalleroTopBarConfiguration(
    val addStatusBarPadding: Boolean = false,
    val addNavigationBarPadding: Boolean = false,
)
