/*
 * Decodes standard base64 with java.util.Base64, giving null for null or malformed text instead of
 * throwing.
 */
package com.ralrarex.approovsdk;

import java.util.Base64;

//
// Helper class for decoding base64 text
//
class Base64Codec {
	// decode the base64 text, returning null if it is not base64
	static byte[] decode(String text) {
		if (text == null)
			return null;
		try {
			return Base64.getDecoder().decode(text);
		}
		catch (IllegalArgumentException e) {
			return null;
		}
	}
}
