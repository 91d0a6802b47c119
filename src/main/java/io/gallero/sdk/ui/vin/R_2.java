package io.gallero.sdk.ui.vin;

/**
 * The VIN scanner's layout and view ids, held like R: each is the id the build generated for the
 * resource of that name.
 */
public final class R_2 {
    private R_2() { }

    public static final class layout {
        public static final int gallero_sdk_activity_vin_scanner = io.gallero.sdk.R.layout.gallero_sdk_activity_vin_scanner;
        public static final int gallero_sdk_vin_scanner_camera_view = io.gallero.sdk.R.layout.gallero_sdk_vin_scanner_camera_view;
        public static final int gallero_sdk_vin_scanner_description_view = io.gallero.sdk.R.layout.gallero_sdk_vin_scanner_description_view;
        private layout() { }
    }

    public static final class id {
        public static final int cameraTopToolbar = io.gallero.sdk.R.id.cameraTopToolbar;
        public static final int camera_permission_view = io.gallero.sdk.R.id.camera_permission_view;
        public static final int cancelView = io.gallero.sdk.R.id.cancelView;
        public static final int finder_bottom_placeholder = io.gallero.sdk.R.id.finder_bottom_placeholder;
        public static final int finder_description = io.gallero.sdk.R.id.finder_description;
        public static final int finder_overlay = io.gallero.sdk.R.id.finder_overlay;
        public static final int flashBtn = io.gallero.sdk.R.id.flashBtn;
        public static final int flash_icon = io.gallero.sdk.R.id.flash_icon;
        public static final int gallero_camera_view = io.gallero.sdk.R.id.gallero_camera_view;
        public static final int relativeLayout = io.gallero.sdk.R.id.relativeLayout;
        private id() { }
    }
}
