// Stand-in for Flutter's embedding (io.flutter.plugin.common.MethodChannel): the Flutter engine and its
// Android embedding are not served by any package registry here, so this plain in-process copy holds
// only the members the plugin calls. The channel talks through its BinaryMessenger, in process.
package io.flutter.plugin.common;

/** A named channel between the platform side (the plugin) and the Dart side (the host). */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets (or, with null, removes) the handler of calls the Dart side sends on this channel. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setPlatformHandler(name, handler);
    }

    /** Calls method on the Dart side, not waiting for its reply. */
    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** Calls method on the Dart side; its reply goes to callback. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        // The Dart handler runs before this returns, whereas Flutter's invokeMethod only sends the
        // call off and its reply arrives later.
        messenger.sendToDart(name, new MethodCall(method, arguments), callback);
    }

    /** The reply to one method call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** Handles the calls arriving on a channel; replies through the given result. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
