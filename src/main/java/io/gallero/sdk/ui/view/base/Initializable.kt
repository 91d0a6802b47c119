/*
 * One callback with no arguments; the implementing screen supplies its behaviour.
 */
package io.gallero.sdk.ui.view.base

/** Part of a screen that its fragments and views can end: see NFBaseActivity. */
interface Initializable {
    fun cancelWithNotInitialized()
}
