/*
 * Each subclass is one polygon-editing command, and each carries the Flutter result handle through
 * which its handler answers the Dart caller.
 */
package io.gallero.sdk.flutter.camera

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

internal open class EditPolyAction(val result: MethodChannel.Result) {
    class RotateCW(result: MethodChannel.Result): EditPolyAction(result)
    class RotateCCW(result: MethodChannel.Result): EditPolyAction(result)
    class Reset(result: MethodChannel.Result): EditPolyAction(result)
    class GetPolygon(result: MethodChannel.Result): EditPolyAction(result)
    class Detect(result: MethodChannel.Result): EditPolyAction(result)
    /**
     * Only NewPage also keeps the originating MethodCall, so its arguments stay readable.
     */
    class NewPage(val methodCall: MethodCall, result: MethodChannel.Result): EditPolyAction(result)
}
