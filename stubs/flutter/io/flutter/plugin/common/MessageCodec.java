// Stand-in for Flutter's embedding (io.flutter.plugin.common.MessageCodec): the Flutter engine and its
// Android embedding are not served by any package registry here. In process, values are handed over
// as they are, so nothing is encoded.
package io.flutter.plugin.common;

/** The codec a platform view factory names for its creation arguments. */
public interface MessageCodec<T> {
}
