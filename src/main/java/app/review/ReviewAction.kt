/*
 * The closed set of requests that dispatchAction handles. Every case is a singleton except
 * SetPageIndex, which carries the page to show.
 */
package app.review

/** What the review screen asks its view model to do (ReviewViewModel.dispatchAction). */
sealed interface ReviewAction {
    data object Back : ReviewAction
    data object Cancel : ReviewAction
    data object ClearSelection : ReviewAction
    data object Crop : ReviewAction
    data object Save : ReviewAction
    data object Delete : ReviewAction
    data object Discard : ReviewAction
    data object Retake : ReviewAction
    data object Rotate : ReviewAction
    data object SelectPage : ReviewAction
    data object Finish : ReviewAction
    data object NextPage : ReviewAction
    data object PreviousPage : ReviewAction
    data class SetPageIndex(val index: Int) : ReviewAction
}
