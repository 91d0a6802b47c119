// Stand-in for Flutter's embedding (io.flutter.plugin.platform.PlatformViewRegistry): the Flutter engine
// and its Android embedding are not served by any package registry here. In process, the host (the
// example or a test, in Flutter's place) creates a registered view type with create().
package io.flutter.plugin.platform;

import android.content.Context;
import android.content.MutableContextWrapper;

import java.util.HashMap;
import java.util.Map;

/** The platform view factories a plugin registers, by view type id. */
public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    /** Registers factory under viewTypeId; false when that id is taken already. */
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    /**
     * Creates a view of viewTypeId as Flutter does when Dart shows one: the factory gets the Activity
     * wrapped in a MutableContextWrapper.
     */
    public PlatformView create(String viewTypeId, Context activity, int viewId, Object args) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        if (factory == null) {
            throw new IllegalStateException("No factory registered for view type " + viewTypeId);
        }
        return factory.create(new MutableContextWrapper(activity), viewId, args);
    }
}
