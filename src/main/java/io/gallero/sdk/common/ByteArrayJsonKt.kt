/*
 * Encodes a byte array as Base64 text using Android's default flags.
 */
@file:JvmName("ByteArrayJsonKt")

package io.gallero.sdk.common

import android.util.Base64

fun ByteArray.toBase64(): String {
    return String(Base64.encode(this, Base64.DEFAULT))
}
