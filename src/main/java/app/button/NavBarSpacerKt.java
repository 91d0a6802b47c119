package app.button;

import G0.J0_2;
import G0.V0_2;
import G0.m_2;

import N7.D_2;

import androidx.compose.foundation.layout.g_2;

public abstract class NavBarSpacerKt {

    public static D_2 restartNavBarSpacerLambda(int changed, m_2 composer, int force) {
        return restartNavBarSpacer(changed, composer, force);
    }

    /**
     * A changed value of 0 with a composer that allows skipping reuses the previous result instead
     * of redrawing.
     */
    public static final void NavBarSpacer(m_2 composer, int changed) {
        m_2 restartComposer = composer.p(890947910);
        if (changed == 0 && restartComposer.s()) {
            restartComposer.B();
        } else {
            if (G0.p_2.H()) {
                G0.p_2.Q(890947910, changed, -1, "io.gallero.sdk.ui_v2.common.components.NavBarSpacer (NavBarSpacer.kt:9)");
            }
            // Spacer as tall as the bottom system bar inset, filling the width
            float height = GalleroSystemBarKt.getSaveAreaPadding(false, false, false, false, restartComposer, 0, 15).b();
            m0.Y_2.a(g_2.h(g_2.i(androidx.compose.ui.e_2.a_5, height), 0.0F, 1, null), restartComposer, 0);
            if (G0.p_2.H()) {
                G0.p_2.P();
            }
        }
        // Register a callback so the composable can be recomposed on its own
        V0_2 scope = restartComposer.w();
        if (scope != null) {
            // The restart passes the same changed value back through restartNavBarSpacerLambda.
            // Keep the 890947910 key identical in p and Q so restarts match this group.
            scope.a((nextComposer, nextForce) -> restartNavBarSpacerLambda(changed, (m_2) nextComposer, (Integer) nextForce));
        }
    }

    public static final D_2 restartNavBarSpacer(int changed, m_2 composer, int force) {
        // Setting bit 1 of changed forces the restarted call to recompose rather than take the
        // skip branch.
        NavBarSpacer(composer, J0_2.a(changed | 1));
        return D_2.a;
    }
}
