/*
 * Forwards every review UI action unchanged to the view model's onUiAction, as a plain callback.
 */
package app.review

internal class UiActionDispatcher(
    private val receiver: ReviewViewModel,
) : (ReviewUiAction) -> Unit {

    fun dispatch(action: ReviewUiAction) {
        receiver.onUiAction(action)
    }

    override operator fun invoke(action: ReviewUiAction) {
        dispatch(action)
    }
}
