/*
 * Two argument-less commands with no return value, so callers learn no outcome from them.
 */
package result

/**
 * What a ready-made screen's activity asks of its view when it is closed from outside: close with
 * the screen's cancel result, or close keeping the result gathered so far.
 */
interface ResultSubmitter {
    fun forceClose()

    fun submitCurrentResult()
}
