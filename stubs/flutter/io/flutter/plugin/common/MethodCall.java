// Stand-in for Flutter's embedding (io.flutter.plugin.common.MethodCall): the Flutter engine and its
// Android embedding are not served by any package registry here, so this plain in-process copy holds
// only the members the plugin calls.
package io.flutter.plugin.common;

import java.util.Map;

/** A call on a method channel: the method name and its (already decoded) arguments. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under key when the arguments are a map; null when there are none. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        } else if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        // Unlike Flutter's MethodCall, which also reads a key from JSONObject arguments, this one
        // throws for them as for any other argument that is not a map.
        throw new ClassCastException();
    }
}
