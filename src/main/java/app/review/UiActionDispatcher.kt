package app.review

/**
 * Forwards every UI action to the view model unchanged.
 */
internal class UiActionDispatcher(
    private val receiver: ReviewViewModel,
) : (ReviewUiAction) -> Unit {

    fun dispatch(p1: ReviewUiAction) {
        receiver.onUiAction(p1)
    }

    override operator fun invoke(p1: ReviewUiAction) {
        dispatch(p1)
    }
}
