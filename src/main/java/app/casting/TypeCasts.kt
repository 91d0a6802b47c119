package app.casting

/**
 * Returns the value typed as Any; throws ClassCastException when isInstance rejects it.
 */
fun KClassRef.cast(value: Any?): Any =
    if (isInstance(value))
        value as Any
    else 
        throw ClassCastException("Value cannot be cast to ${typeName()}")
