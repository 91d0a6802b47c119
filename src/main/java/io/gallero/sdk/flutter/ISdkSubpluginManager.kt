/*
 * Exposes one mutable set that subplugins are added to and looked up from.
 */
package io.gallero.sdk.flutter

/**
 * Holds the subplugins that a method call is offered to, in the order they were added.
 */
interface ISdkSubpluginManager {
    val subplugins: MutableSet<ISdkSubplugin>
}
