/*
 * Wraps CroppingViewModel.applyCrop as a no-argument function bound to the given receiver.
 * Invoking it casts the receiver, calls applyCrop and returns Unit.
 */
package app.crop

import kotlin.Unit

import kotlin.jvm.internal.FunctionReferenceImpl

class ApplyCropFunction(target: Any?) :
    FunctionReferenceImpl(0, target, CroppingViewModel::class.java, "applyCrop", "applyCrop()V", 0), () -> Any? {
    fun callTarget() {
        (receiver as CroppingViewModel).applyCrop()
    }

    override fun invoke(): Any? {
        callTarget()
        return Unit
    }
}
