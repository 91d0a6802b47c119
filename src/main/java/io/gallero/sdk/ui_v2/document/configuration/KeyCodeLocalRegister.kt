/*
 * Passes a key event to registered listeners in insertion order and stops at the first one that
 * handles it.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.view.KeyEvent

class KeyCodeLocalRegister constructor(
    val mappedStrings: MutableMap<String, OnKeyCodeListener> = linkedMapOf<String, OnKeyCodeListener>()
) {

    fun onKeyCode(keyEvent: KeyEvent): Boolean {
        return mappedStrings.values.any { it.onKeyCode.invoke(keyEvent) }
    }
}
