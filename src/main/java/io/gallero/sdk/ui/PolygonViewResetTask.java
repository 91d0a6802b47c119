package io.gallero.sdk.ui;

public final class PolygonViewResetTask implements java.lang.Runnable {
    public final PolygonView polygonView;

    public PolygonViewResetTask(PolygonView polygonView) {
        this.polygonView = polygonView;
    }

    /**
     * Acts only once progress exceeds 900; an earlier run changes nothing and does not redraw.
     */
    public final void run() {
        if (this.polygonView.animationProgress > 900) {
            this.polygonView.autoSnapFinalizing = false;
            this.polygonView.animationProgress = 0;
            this.polygonView.invalidate();
        }
    }
}
