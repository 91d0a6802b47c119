/*
 * Holds no members; its private constructor blocks creating instances.
 */
package io.gallero.sdk.persistence;

public final class PersistenceResourceIds {
    private PersistenceResourceIds() { }
}
