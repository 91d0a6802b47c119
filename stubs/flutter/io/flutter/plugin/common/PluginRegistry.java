// Stand-in for Flutter's embedding (io.flutter.plugin.common.PluginRegistry): the Flutter engine and
// its Android embedding are not served by any package registry here, so this plain in-process copy
// holds only the listener the plugin implements.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    /** Receives the results of activities started for a result; true when the result was handled. */
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
