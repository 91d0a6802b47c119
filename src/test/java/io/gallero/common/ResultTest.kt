/*
 * Checks the Result rules: exceptions inside mappings, the split between failure and cancellation
 * callbacks, getOrThrow rethrowing the failure itself, and the recursive JSONObject toMap helper.
 */
package io.gallero.common

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Result rules every engine call and wrapper operation rests on, and the JSON helpers of io.gallero.common. */
@RunWith(RobolectricTestRunner::class)
class ResultTest {

    @Test
    fun failuresThrownInsideMappingsBecomeTheResult() {
        val denied = Result.InvalidLicenseError()
        // A Result failure thrown inside mapSuccess becomes the result as the same object.
        assertSame(denied, Result.Success(1).mapSuccess<Int, Int> { throw denied })
        // Any other exception becomes an UnknownError that keeps its message.
        val unknown = Result.Success(1).mapSuccess<Int, Int> { error("boom") }
        assertTrue(unknown is Result.UnknownError)
        assertEquals("boom", (unknown as Result.Failure).message)
        // mapFailure turns the IoError into a success holding 5.
        assertEquals(5, Result.IoError("x").mapFailure<Int, Int> { 5 }.getOrThrow())
    }

    @Test
    fun onFailureLeavesCancellationToOnCancellation() {
        var failures = 0
        var cancellations = 0
        // A cancellation reaches only onCancellation.
        Result.OperationCanceledError("stop").onFailure { failures++ }.onCancellation { cancellations++ }
        // A timeout counts as an ordinary failure.
        Result.TimeoutError("late").onFailure { failures++ }.onCancellation { cancellations++ }
        assertEquals(1, failures)
        assertEquals(1, cancellations)
    }

    @Test
    fun getOrThrowRethrowsTheConcreteFailure() {
        val failure = Result.InvalidImageRefError("released")
        try {
            (failure as Result<Int>).getOrThrow()
        } catch (e: Result.InvalidImageRefError) {
            // The thrown exception is the failure object itself, not a wrapper.
            assertSame(failure, e)
            return
        }
        throw AssertionError("no failure thrown")
    }

    @Test
    fun jsonObjectsConvertRecursively() {
        // Nested objects become maps, arrays become lists, and a JSON null stays JSONObject.NULL
        // rather than Kotlin null.
        val map = JSONObject("""{"a":{"b":[1,{"c":true}]},"n":null}""").toMap()
        assertEquals(mapOf("b" to listOf(1, mapOf("c" to true))), map["a"])
        assertSame(JSONObject.NULL, map["n"])
    }
}
