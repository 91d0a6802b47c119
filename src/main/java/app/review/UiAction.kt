/*
 * Six bottom-bar buttons as singletons; toReviewAction on the review screen maps each one to one
 * ReviewAction.
 */
package app.review

/** What the review screen's bottom bar reports: its five page buttons and submit. */
sealed interface UiAction {
    data object Add : UiAction
    data object Retake : UiAction
    data object Crop : UiAction
    data object Rotate : UiAction
    data object Delete : UiAction
    data object Submit : UiAction
}
