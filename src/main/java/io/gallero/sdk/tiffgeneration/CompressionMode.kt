/*
 * Lists TIFF compression modes, which are serialized to JSON as their constant names.
 */
package io.gallero.sdk.tiffgeneration

enum class CompressionMode {
	NONE,
	CCITTRLE,
	CCITT_T4,
	CCITT_T6,
	LZW,
	JPEG,
	CCITTRLEW,
	PACKBITS,
	DEFLATE,
	ADOBE_DEFLATE;

	fun toJson(): String {
		return name
	}

	companion object {
		/**
		 * Throws IllegalArgumentException when the name matches no constant.
		 */
		@JvmStatic fun fromJson(json: String): CompressionMode {
			return CompressionMode.valueOf(json)
		}
	}
}
