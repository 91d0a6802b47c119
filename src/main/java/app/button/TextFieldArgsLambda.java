package app.button;

import G0.m_2;

import b8.p_2;
import b8.q_2;

/**
 * Captures the arguments of one scaffoldLayout call so it can be replayed as a two-argument
 * function. All fields are final and set only in the constructor.
 */
public final class TextFieldArgsLambda implements p_2 {
    public final p_2 leadingIcon;
    public final q_2 onTextChange;
    public final q_2 onFocusChange;
    public final p_2 placeholder;
    public final p_2 label;
    public final float indicatorWidth;
    public final boolean singleLine;
    public final float leftInset;
    public final float rightInset;
    public final float bottomInset;
    public final int maxLength;
    public final b8.a_2 keyboardAction;
    public final BottomSheetState colors;
    public final r0.a_2 textShape;
    public final boolean readOnly;
    public final int minLines;
    public final int rows;
    public final int columns;

    /**
     * The constructor parameter order must stay aligned with the argument order in invoke. Several
     * neighbours share a type, such as the three insets or rows and columns, so a swap still
     * compiles.
     */
    public TextFieldArgsLambda(p_2 leadingIcon, q_2 onTextChange, q_2 onFocusChange, p_2 placeholder, p_2 label, float indicatorWidth, boolean singleLine, float leftInset, float rightInset, float bottomInset, int maxLength, b8.a_2 keyboardAction, BottomSheetState colors, r0.a_2 textShape, boolean readOnly, int minLines, int rows, int columns) {
        this.leadingIcon = leadingIcon;
        this.onTextChange = onTextChange;
        this.onFocusChange = onFocusChange;
        this.placeholder = placeholder;
        this.label = label;
        this.indicatorWidth = indicatorWidth;
        this.singleLine = singleLine;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        this.bottomInset = bottomInset;
        this.maxLength = maxLength;
        this.keyboardAction = keyboardAction;
        this.colors = colors;
        this.textShape = textShape;
        this.readOnly = readOnly;
        this.minLines = minLines;
        this.rows = rows;
        this.columns = columns;
    }

    /**
     * Primitive fields are boxed before the call, and the two call-time arguments go last. obj
     * must be an m_2 and obj2 a non-null Integer, or the cast or unboxing throws.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return GalleroScaffoldKt.scaffoldLayout(
                this.leadingIcon, this.onTextChange, this.onFocusChange, this.placeholder, this.label,
                Float.valueOf(this.indicatorWidth),
                Boolean.valueOf(this.singleLine),
                Float.valueOf(this.leftInset),
                Float.valueOf(this.rightInset),
                Float.valueOf(this.bottomInset),
                Integer.valueOf(this.maxLength),
                this.keyboardAction, this.colors, this.textShape, Boolean.valueOf(this.readOnly),
                Integer.valueOf(this.minLines), Integer.valueOf(this.rows), Integer.valueOf(this.columns),
                (m_2) obj, ((Integer) obj2).intValue()
        );
    }
}
