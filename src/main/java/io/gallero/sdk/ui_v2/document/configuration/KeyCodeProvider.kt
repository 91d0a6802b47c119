package io.gallero.sdk.ui_v2.document.configuration

import android.view.KeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier

/**
 * Default used when no provider is set, so registrations land in a fresh register that nothing
 * else shares.
 */
val LocalKeyCodeProvider =
    compositionLocalOf<KeyCodeLocalRegister> { KeyCodeLocalRegister() }

/**
 * Registers [onKeyCode] under [key] in the current [KeyCodeLocalRegister]
 * and removes it again when the effect leaves the composition.
 */
@Composable
fun Modifier.registerKeyCodeHandler(
    key: String,
    onKeyCode: (KeyEvent) -> Boolean
): Modifier {
    val localRegister = LocalKeyCodeProvider.current
    val currentOnKeyCode = rememberUpdatedState(onKeyCode)
    // Keyed on key: a new key disposes the old registration first, and a duplicate key elsewhere
    // overwrites and later removes the other handler.
    DisposableEffect(key) {
        localRegister.mappedStrings[key] = OnKeyCodeListener { currentOnKeyCode.value(it) }
        onDispose { localRegister.mappedStrings.remove(key) }
    }
    // The modifier chain is returned unchanged; registration is only a side effect of composition.
    return this
}
