package app.button;

import G0.m_2;

import b8.p_2;
import b8.q_2;

/**
 * Holds every argument of one galleroScaffold call so that call can be replayed later as a
 * two-argument function. Fields are final and copied once in the constructor, so each replay uses
 * the same captured values.
 */
public final class LayoutArgsLambda implements p_2 {
    public final androidx.compose.ui.e_2 modifier;
    public final BottomSheetScaffoldState layoutState;
    public final p_2 content;
    public final boolean enabled;
    public final q_2 onSelect;
    public final p_2 trailing;
    public final int maxLines;
    public final float startPadding;
    public final float endPadding;
    public final float topPadding;
    public final boolean expanded;
    public final boolean focused;
    public final r0.a_2 shape;
    public final float elevation;
    public final long containerColor;
    public final long contentColor;
    public final float borderWidth;
    public final long borderColor;
    public final long disabledColor;
    public final q_2 onClick;
    public final q_2 onLongClick;
    public final int widthSlot;
    public final int heightSlot;
    public final int gravity;
    public final int flags;

    /**
     * Parameter order matches the field order and the argument order passed to galleroScaffold.
     * Reordering one without the others silently swaps same-typed values such as the three
     * paddings or the four colors.
     */
    public LayoutArgsLambda(androidx.compose.ui.e_2 modifier, BottomSheetScaffoldState layoutState, p_2 content, boolean enabled, q_2 onSelect, p_2 trailing, int maxLines, float startPadding, float endPadding, float topPadding, boolean expanded, boolean focused, r0.a_2 shape, float elevation, long containerColor, long contentColor, float borderWidth, long borderColor, long disabledColor, q_2 onClick, q_2 onLongClick, int widthSlot, int heightSlot, int gravity, int flags) {
        this.modifier = modifier;
        this.layoutState = layoutState;
        this.content = content;
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.trailing = trailing;
        this.maxLines = maxLines;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.topPadding = topPadding;
        this.expanded = expanded;
        this.focused = focused;
        this.shape = shape;
        this.elevation = elevation;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.disabledColor = disabledColor;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.widthSlot = widthSlot;
        this.heightSlot = heightSlot;
        this.gravity = gravity;
        this.flags = flags;
    }

    /**
     * The first argument must be an m_2 and the second an Integer. Any other type fails with
     * ClassCastException, and a null second argument fails with NullPointerException on unboxing.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The captured values go first, and the two call-time arguments are appended last in the
        // same order they arrive.
        return GalleroScaffoldKt.galleroScaffold(modifier, layoutState, content, enabled, onSelect, trailing, maxLines, startPadding, endPadding, topPadding, expanded, focused, shape, elevation, containerColor, contentColor, borderWidth, borderColor, disabledColor, onClick, onLongClick, widthSlot, heightSlot, gravity, flags, (m_2) obj, ((Integer) obj2).intValue());
    }
}
