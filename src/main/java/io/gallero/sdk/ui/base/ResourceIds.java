package io.gallero.sdk.ui.base;

/**
 * Shared resource ids of the View-based screens, held like R: each is the id the build generated
 * for the resource of that name.
 */
public final class ResourceIds {
    private ResourceIds() { }

    public static final class drawable {
        public static final int gallero_arrow_back_24 = io.gallero.sdk.R.drawable.gallero_arrow_back_24;
        private drawable() { }
    }

    public static final class color {
        public static final int gallero_sdk_camera_tool_button_color_inactive = io.gallero.sdk.R.color.gallero_sdk_camera_tool_button_color_inactive;
        public static final int gallero_sdk_colorAccent = io.gallero.sdk.R.color.gallero_sdk_colorAccent;
        private color() { }
    }

    public static final class attr {
        public static final int details_color_background = io.gallero.sdk.R.attr.details_color_background;
        public static final int details_color_primary = io.gallero.sdk.R.attr.details_color_primary;
        private attr() { }
    }
}
