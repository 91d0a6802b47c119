package app.button;

import androidx.compose.ui.unit.Dp;

import io.gallero.sdk.geometry.AspectRatio;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Getter names do not match their return types, such as a float from getOnCapture and a long from
 * getAspectRatio. Go by the types when implementing.
 */
public interface ScanPageConfig {

    PaddingValues getAlpha();

    AspectRatio getBackground();

    Function2 getBackgroundParam();

    Function2 getColors();

    Function2 getContainerShape();

    long getAspectRatio();

    Function3 getStartPadding();

    Function3 getOnDismiss();

    PaddingValues getPreviewContent();

    float getOnCapture();

    Dp getOverlayContent();

    Dp getTextStyle();
}
