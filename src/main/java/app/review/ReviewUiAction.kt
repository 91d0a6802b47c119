/*
 * Reports flowing up from the pager, the double tap and the more menu; only PageChanged carries
 * data, the pager's new index.
 */
package app.review

/** What the review screen's parts report to the screen: the pager's page, a double tap, the more menu's items. */
sealed interface ReviewUiAction {
    data class PageChanged(val index: Int) : ReviewUiAction
    data object Tap : ReviewUiAction
    data object ReorderPages : ReviewUiAction
    data object DeleteAll : ReviewUiAction
}
