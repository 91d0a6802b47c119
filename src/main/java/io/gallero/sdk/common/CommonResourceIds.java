/*
 * Groups integer resource ids by kind in nested holder classes that cannot be instantiated:
 * drawables, a layout, view ids, an array, attributes and a styleable. The styleable ShutterButton
 * array is built from the attr fields, and each styleable index gives a position in that array, so
 * the index fields and the array order must change together. All fields are static but not final,
 * so their values can be reassigned while the app runs.
 */
package io.gallero.sdk.common;

public final class CommonResourceIds {
    private CommonResourceIds() { }

    public static final class drawable {
        public static int shutter_button_states = 2131230973;
        public static int take_picture_bg = 2131230975;
        public static int ui_scan_ico_progress_inner = 2131230984;
        public static int ui_scan_ico_progress_outer = 2131230985;
        public static int ui_scanning_manual = 2131230986;
        private drawable() { }
    }

    public static final class layout {
        public static int shutter_button = 2131492999;
        private layout() { }
    }

    public static final class id {
        public static int Auto = 2131296257;
        public static int Manual = 2131296263;
        public static int takePictureAutoBtn = 2131296747;
        public static int takePictureManualBtn = 2131296748;
        public static int take_picture_auto_inner = 2131296749;
        public static int take_picture_auto_outer = 2131296750;
        public static int take_picture_manual = 2131296751;
        private id() { }
    }

    public static final class array {
        public static int document_types = 2130903040;
        private array() { }
    }

    public static final class attr {
        public static int shutterButtonAutoInnerColor = 2130969551;
        public static int shutterButtonAutoOuterColor = 2130969552;
        public static int shutterButtonDefaultMode = 2130969553;
        public static int shutterButtonManualImage = 2130969554;
        public static int shutterButtonManualInnerColor = 2130969555;
        public static int shutterButtonManualOuterColor = 2130969556;
        private attr() { }
    }

    public static final class styleable {
        /**
         * Each index is the position of the matching attr in ShutterButton. For example, index 2
         * selects the third entry, shutterButtonDefaultMode, and index 5 selects the last entry,
         * shutterButtonManualOuterColor.
         */
        public static int ShutterButton_shutterButtonAutoInnerColor = 0;
        public static int ShutterButton_shutterButtonAutoOuterColor = 1;
        public static int ShutterButton_shutterButtonDefaultMode = 2;
        public static int ShutterButton_shutterButtonManualImage = 3;
        public static int ShutterButton_shutterButtonManualInnerColor = 4;
        public static int ShutterButton_shutterButtonManualOuterColor = 5;
        /**
         * The attr int values are copied in during class initialization. Reassigning an attr field
         * afterwards does not change the entries of this array.
         */
        public static int[] ShutterButton = {
                attr.shutterButtonAutoInnerColor,
                attr.shutterButtonAutoOuterColor,
                attr.shutterButtonDefaultMode,
                attr.shutterButtonManualImage,
                attr.shutterButtonManualInnerColor,
                attr.shutterButtonManualOuterColor,
        };
        private styleable() { }
    }
}
