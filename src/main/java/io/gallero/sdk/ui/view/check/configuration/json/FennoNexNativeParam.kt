/*
 * A sealed set of native settings, each carrying its own value.
 */
package io.gallero.sdk.ui.view.check.configuration.json

internal sealed class FennoNexNativeParam {
    class CancelButtonIcon(val value: Int) : FennoNexNativeParam()
}
