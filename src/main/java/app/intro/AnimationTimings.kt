/*
 * All durations are milliseconds held as Long. At these values one check mark feedback lasts 250
 * ms in, 500 ms held and 250 ms out, 1000 ms in total.
 */
package app.intro

// Timings of the snap feedbacks (CheckMarkLayoutAnimation, DocumentPreviewAnimation). Neither the parked code nor the
// configuration states a value: these are our own reading, kept short so the feedback is over before the next snap.

/** The check mark's fade in and fade out; as long as ui.animation.AnimatedCheckMark's draw-in (250 ms). */
const val checkMarkAnimationDuration = 250L

/** How long the check mark stays fully shown between its fade in and fade out. */
const val checkMarkDisplayDuration = 500L

/** The funnel animation's phases: the page fitted into the camera area, two pauses, then the fly into the preview. */
object AnimationTimings {
    /**
     * Each function returns the same fixed value on every call.
     */
    fun fadeInDuration(): Long = 300L

    fun startDelay(): Long = 150L

    fun fadeOutDuration(): Long = 400L
}
