/*
 * Keeps registered subplugins in a mutable set that preserves insertion order.
 */
package io.gallero.sdk.flutter

import java.util.LinkedHashSet

class SdkSubpluginManager : ISdkSubpluginManager {
    override val subplugins: MutableSet<ISdkSubplugin> = LinkedHashSet()
}
