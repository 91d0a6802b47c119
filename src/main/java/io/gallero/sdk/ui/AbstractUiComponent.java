/*
 * Empty abstract base type, with no members, for UI components to extend.
 */
package io.gallero.sdk.ui;

public abstract class AbstractUiComponent {
}
