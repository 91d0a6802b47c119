package app.review

import M1.z_2
import P0.a_2
import P0.j_2
import Y0.g_2
import Y0.h_2
import g0.B_2
import g0.b_2
import g0.i_2
import m1.d_2
import m8.P_2
import m8.f_2

internal class ZoomableState(
    val minScale: Float = 1f,
    val maxScale: Float = Float.MAX_VALUE,
    translateX: Float = 0f,
    translateY: Float = 0f,
    scale: Float = minScale,
) {
    private val panTracker = d_2()
    private val translateYAnim = b_2.b(translateY)
    private val translateXAnim = b_2.b(translateX)
    private val scaleAnim = b_2.b(scale)

    init {
        // Equal bounds are rejected too, so minScale equal to maxScale throws
        // IllegalArgumentException, including on restore.
        require(minScale < maxScale) { "minScale must be < maxScale" }
    }

    val scale: Float get() = scaleAnim.o()
    val translateX: Float get() = translateXAnim.o()
    val translateY: Float get() = translateYAnim.o()

    override fun toString(): String =
        "ZoomableState(minScale=$minScale, maxScale=$maxScale, translateY=${translateY}translateX=${translateX}scale=$scale)"

    fun trackPan(x: Long, y: Long) {
        panTracker.a(x, y)
    }

    suspend fun applyFling(pan: Long) = P_2.e {
        m8.i_2.d(this) {
            // Each axis starts at half its pan component, so a component of 800 gives an initial
            // velocity of 400.
            translateYAnim.f(
                initialVelocity = g_2.n(pan) / 2,
                animationSpec = B_2.c(),
            )
        }
        m8.i_2.d(this) {
            translateXAnim.f(
                initialVelocity = g_2.m(pan) / 2,
                animationSpec = B_2.c(),
            )
        }
    }

    // Limits the translation to the range -max..max on each axis.
    suspend fun snapTranslateTo(maxTranslateX: Float, maxTranslateY: Float) {
        P_2.e {
            translateYAnim.x(-maxTranslateY, maxTranslateY)
            translateXAnim.x(-maxTranslateX, maxTranslateX)
        }
    }

    suspend fun animateTo(
        dstScale: Float,
        animationSpec: i_2 = g0.j_2.h(),
        initialVelocity: Float = 0f,
    ) = P_2.e {
        scaleAnim.h(
            h8.i_2.m(dstScale, minScale, maxScale),
            animationSpec = animationSpec,
            initialVelocity = initialVelocity,
        )
    }

    suspend fun animatePan(
        dstPan: Long,
        animationSpec: i_2 = g0.j_2.h(),
        initialVelocity: Float = 0f,
    ) = P_2.e {
        f_2.a(
            listOf(
                m8.i_2.b(this) { translateXAnim.h(g_2.m(dstPan), animationSpec, initialVelocity) },
                m8.i_2.b(this) { translateYAnim.h(g_2.n(dstPan), animationSpec, initialVelocity) },
            )
        )
    }

    suspend fun panBy(pan: Long) = P_2.e {
        m8.i_2.d(this) { translateYAnim.v(translateY + g_2.n(pan)) }
        m8.i_2.d(this) { translateXAnim.v(translateX + g_2.m(pan)) }
    }

    suspend fun fling() {
        // Works from what panTracker has collected through trackPan, so trackPan calls must come
        // before this.
        applyFling(panTracker.b().let { h_2.a(z_2.h(it), z_2.i(it)) })
    }

    suspend fun zoomBy(factor: Float) {
        // Relative to the current scale: factor 2 at scale 1.5 requests 3, which setScale passes
        // through h8.i_2.m with minScale and maxScale.
        setScale(scale * factor)
    }

    suspend fun setScale(scale: Float) {
        P_2.e {
            scaleAnim.v(h8.i_2.m(scale, minScale, maxScale))
        }
    }

    companion object {
        /**
         * The list order is the contract: restore reads indices 0 to 4 in the order save writes
         * them, so both must change together. Restoring goes through the constructor, so the
         * minScale < maxScale check runs again.
         */
        val Saver: j_2 = a_2.a(
            save = { state ->
                listOf(state.translateX, state.translateY, state.scale, state.minScale, state.maxScale)
            },
            restore = { data ->
                ZoomableState(
                    translateX = data[0],
                    translateY = data[1],
                    scale = data[2],
                    minScale = data[3],
                    maxScale = data[4],
                )
            },
        )
    }
}
