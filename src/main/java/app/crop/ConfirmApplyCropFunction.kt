package app.crop

import N7.D_2

import kotlin.jvm.internal.s_2

/**
 * Same bound applyCrop reference as ApplyCropFunction, used by the text variant of the confirm
 * button.
 */
class ConfirmApplyCropFunction(target: Any?) :
    s_2(0, target, CroppingViewModel::class.java, "applyCrop", "applyCrop()V", 0), b8.a_2 {
    fun callTarget() {
        (receiver as CroppingViewModel).applyCrop()
    }

    override fun invoke(): Any? {
        callTarget()
        return D_2.a
    }
}
