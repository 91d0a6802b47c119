package io.gallero.sdk.ui.docscanner;

/**
 * The document scanner's layout and view ids, held like R: each is the id the build generated
 * for the resource of that name.
 */
public final class R_2 {
    private R_2() { }

    public static final class layout {
        public static final int gallero_sdk_activity_camera = io.gallero.sdk.R.layout.gallero_sdk_activity_camera;
        public static final int gallero_sdk_activity_cropping = io.gallero.sdk.R.layout.gallero_sdk_activity_cropping;
        public static final int gallero_sdk_activity_finder_camera = io.gallero.sdk.R.layout.gallero_sdk_activity_finder_camera;
        public static final int gallero_sdk_camera_view = io.gallero.sdk.R.layout.gallero_sdk_camera_view;
        public static final int gallero_sdk_finder_view = io.gallero.sdk.R.layout.gallero_sdk_finder_view;
        private layout() { }
    }

    public static final class id {
        public static final int autoSnapBtn = io.gallero.sdk.R.id.autoSnapBtn;
        public static final int automatic_icon = io.gallero.sdk.R.id.automatic_icon;
        public static final int automatic_text = io.gallero.sdk.R.id.automatic_text;
        public static final int cameraTopToolbar = io.gallero.sdk.R.id.cameraTopToolbar;
        public static final int camera_bottom_toolbar = io.gallero.sdk.R.id.camera_bottom_toolbar;
        public static final int camera_permission_view = io.gallero.sdk.R.id.camera_permission_view;
        public static final int cancel = io.gallero.sdk.R.id.cancel;
        public static final int cancelBtn = io.gallero.sdk.R.id.cancelBtn;
        public static final int document_scanner_view = io.gallero.sdk.R.id.document_scanner_view;
        public static final int fade_animation_view = io.gallero.sdk.R.id.fade_animation_view;
        public static final int flashBtn = io.gallero.sdk.R.id.flashBtn;
        public static final int flash_icon = io.gallero.sdk.R.id.flash_icon;
        public static final int flash_text_view = io.gallero.sdk.R.id.flash_text_view;
        public static final int hint = io.gallero.sdk.R.id.hint;
        public static final int multiPageBtn = io.gallero.sdk.R.id.multiPageBtn;
        public static final int multi_page_icon = io.gallero.sdk.R.id.multi_page_icon;
        public static final int multi_page_text = io.gallero.sdk.R.id.multi_page_text;
        public static final int polygonView = io.gallero.sdk.R.id.polygonView;
        public static final int progressView = io.gallero.sdk.R.id.progressView;
        public static final int saveBtn = io.gallero.sdk.R.id.saveBtn;
        public static final int shutterBtn = io.gallero.sdk.R.id.shutterBtn;
        private id() { }
    }
}
