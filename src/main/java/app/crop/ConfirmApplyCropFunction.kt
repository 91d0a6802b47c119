/*
 * Same bound applyCrop reference, used by the text confirm button. A receiver that is not a
 * CroppingViewModel fails with ClassCastException when invoked, not when constructed.
 */
package app.crop

import kotlin.Unit

import kotlin.jvm.internal.FunctionReferenceImpl

class ConfirmApplyCropFunction(target: Any?) :
    FunctionReferenceImpl(0, target, CroppingViewModel::class.java, "applyCrop", "applyCrop()V", 0), () -> Any? {
    fun callTarget() {
        (receiver as CroppingViewModel).applyCrop()
    }

    override fun invoke(): Any? {
        callTarget()
        return Unit
    }
}
