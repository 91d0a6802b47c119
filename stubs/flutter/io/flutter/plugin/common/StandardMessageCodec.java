// Stand-in for Flutter's embedding (io.flutter.plugin.common.StandardMessageCodec): the Flutter engine
// and its Android embedding are not served by any package registry here. In process, values are
// handed over as they are, so nothing is encoded.
package io.flutter.plugin.common;

/** The standard codec; creation arguments reach a factory as maps, lists and plain values. */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
