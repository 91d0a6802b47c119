/*
 * A stateless CameraAction exposed as one shared instance through INSTANCE.
 */
package app.button;

import app.camera.compose.CameraAction;

public final class ConstantHolder implements CameraAction {
    public static final ConstantHolder INSTANCE = new ConstantHolder();
}
