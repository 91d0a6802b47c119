/*
 * Typed polygon requests, each carrying the Flutter MethodChannel.Result to answer; NewPage also
 * keeps its MethodCall so its arguments can be read.
 */
package io.gallero.sdk.flutter.camera

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Open so the nested action classes can extend it.
 */
open class PolygonAction(val result: MethodChannel.Result) {
    class GetPolygon(result: MethodChannel.Result): PolygonAction(result)
    class NewPage(val methodCall: MethodCall, result: MethodChannel.Result): PolygonAction(result)
    class RotateCW(result: MethodChannel.Result): PolygonAction(result)
    class RotateCCW(result: MethodChannel.Result): PolygonAction(result)
    class Detect(result: MethodChannel.Result): PolygonAction(result)
    class Reset(result: MethodChannel.Result): PolygonAction(result)
}
