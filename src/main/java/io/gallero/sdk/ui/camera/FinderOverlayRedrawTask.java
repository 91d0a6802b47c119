/*
 * Resets the finder overlay's animation progress to zero and requests a redraw once progress has
 * passed 900; otherwise it does nothing.
 */
package io.gallero.sdk.ui.camera;

public final class FinderOverlayRedrawTask implements java.lang.Runnable {
    public final FinderOverlayView finderOverlayView;

    public FinderOverlayRedrawTask(FinderOverlayView finderOverlayView) {
        this.finderOverlayView = finderOverlayView;
    }

    public final void run() {
        if (this.finderOverlayView.animationProgress > 900) {
            this.finderOverlayView.animationProgress = 0;
            this.finderOverlayView.invalidate();
        }
    }
}
