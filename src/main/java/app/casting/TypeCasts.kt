/*
 * Returns the value when this class's isInstance accepts it; null or any mismatch throws
 * ClassCastException.
 */
package app.casting

import kotlin.reflect.KClass

fun KClass<*>.cast(value: Any?): Any =
    if (isInstance(value))
        value as Any
    else 
        throw ClassCastException("Value cannot be cast to $qualifiedName")
