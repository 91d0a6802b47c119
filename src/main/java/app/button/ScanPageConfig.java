package app.button;

import M1.h_2;

import io.gallero.sdk.geometry.AspectRatio;

import m0.L_2;

import b8.p_2;
import b8.q_2;

/**
 * Getter names do not match their return types, such as a float from getOnCapture and a long from
 * getAspectRatio. Go by the types when implementing.
 */
public interface ScanPageConfig {

    L_2 getAlpha();

    AspectRatio getBackground();

    p_2 getBackgroundParam();

    p_2 getColors();

    p_2 getContainerShape();

    long getAspectRatio();

    q_2 getStartPadding();

    q_2 getOnDismiss();

    L_2 getPreviewContent();

    float getOnCapture();

    h_2 getOverlayContent();

    h_2 getTextStyle();
}
