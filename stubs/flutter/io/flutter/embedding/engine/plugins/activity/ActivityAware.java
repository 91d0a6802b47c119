// Stand-in for Flutter's embedding (io.flutter.embedding.engine.plugins.activity.ActivityAware): the
// Flutter engine and its Android embedding are not served by any package registry here. In process,
// the host (the example or a test) attaches and detaches the Activity itself.
package io.flutter.embedding.engine.plugins.activity;

/** A plugin that is told when an Activity is attached to the engine and when it goes. */
public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
