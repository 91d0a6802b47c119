/*
 * Holds integer resource ids for one layout and two views, each group in a nested holder class
 * with a private constructor.
 */
package io.gallero.sdk.flutter;

public final class FlutterResourceIds {
    private FlutterResourceIds() { }
    public static final class layout {
        public static int gallero_wrapper = 2131492995;
        private layout() { }
    }

    public static final class id {
        public static int cameraView = 2131296372;
        public static int finder_overlay = 2131296478;
        private id() { }
    }
}
