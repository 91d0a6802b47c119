package app.camera.components

/**
 * Combines the "polygon should be shown" signal with the [FrameState]:
 * `true` only while the signal is set and the state is not [IdleState].
 */
internal class CombineGuidanceCoroutine : suspend (Boolean, FrameState?) -> Boolean {

    /**
     * A null state counts as not idle, so true with a null state still yields true.
     */
    override suspend operator fun invoke(showGuidance: Boolean, state: FrameState?): Boolean = showGuidance && state != IdleState
}
