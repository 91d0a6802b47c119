// Stand-in for Flutter's embedding (io.flutter.plugin.common.BinaryMessenger): the Flutter engine and
// its Android embedding are not served by any package registry here. This one runs in process with no
// engine: method channels register their handlers on it by channel name, and each call is handed to
// the handler at once, on the caller's thread, with its values as they are (nothing is encoded).
package io.flutter.plugin.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Joins the platform side and the Dart side. The plugin's channels set their handlers here; the host
 * (the example or a test, in Dart's place) sends calls with {@link #send} and sets the handlers of the
 * calls the plugin makes with {@link #setDartHandler}.
 */
public class BinaryMessenger {
    private static final String TAG = "BinaryMessenger";

    private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new ConcurrentHashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new ConcurrentHashMap<>();
    /** Calls the plugin made on a channel that had no Dart handler, kept in order as "channel: call". */
    public final List<String> undelivered = Collections.synchronizedList(new ArrayList<>());

    void setPlatformHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            platformHandlers.remove(channel);
        } else {
            platformHandlers.put(channel, handler);
        }
    }

    /** Sends a call from the Dart side to the plugin's handler of channel; the reply goes to result. */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = platformHandlers.get(channel);
        if (handler == null) {
            // Flutter answers a call on a channel without handler as a missing plugin.
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            // As Flutter does: an exception thrown by the handler becomes an error reply.
            Log.e(TAG, "Failed to handle method call " + call.method + " on " + channel, e);
            // Flutter's error reply for a throwing handler also carries the exception's stack
            // trace; here the Dart side gets only the code "error", the message and null details.
            result.error("error", e.getMessage(), null);
        }
    }

    /** Sets (or, with null, removes) the Dart-side handler of the calls the plugin makes on channel. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    void sendToDart(String channel, MethodCall call, MethodChannel.Result callback) {
        MethodChannel.MethodCallHandler handler = dartHandlers.get(channel);
        if (handler != null) {
            // A Dart handler that throws here passes its exception straight to the plugin's
            // caller, whereas in Flutter a throwing Dart handler becomes an error reply.
            handler.onMethodCall(call, callback != null ? callback : IGNORED_REPLY);
            return;
        }
        Log.i(TAG, "No Dart handler on " + channel + " for " + call.method + "(" + call.arguments + ")");
        undelivered.add(channel + ": " + call.method + "(" + call.arguments + ")");
        if (callback != null) {
            callback.notImplemented();
        }
    }

    private static final MethodChannel.Result IGNORED_REPLY = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    };
}
