/*
 * Wraps a KeyEvent callback whose default returns false for every event.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.view.KeyEvent

class OnKeyCodeListener(val onKeyCode: (KeyEvent) -> Boolean = { false })
