// Stand-in for Flutter's embedding (io.flutter.plugin.platform.PlatformView): the Flutter engine and
// its Android embedding are not served by any package registry here, so this plain copy holds only the
// members the plugin implements.
package io.flutter.plugin.platform;

import android.view.View;

/** An Android view shown inside the Flutter widget tree. */
public interface PlatformView {
    View getView();

    void dispose();
}
