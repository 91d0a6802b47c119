// Stand-in for Flutter's embedding (io.flutter.plugin.platform.PlatformViewFactory): the Flutter engine
// and its Android embedding are not served by any package registry here, so this plain copy holds only
// the members the plugin uses.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

/** Creates the platform views of one view type. */
public abstract class PlatformViewFactory {
    /** In process the creation arguments are handed over as they are, so the codec is not used. */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
