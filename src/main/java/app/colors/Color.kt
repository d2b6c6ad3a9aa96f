/*
 * fromHex reads base-16 text into the value, so "ffff" gives 65535.
 */
package app.colors

/**
 * A colour held as the value of its hex digits.
 */
class Color(val value: Long) {
    companion object {
        fun fromHex(hex: String): Color = Color(hex.toLong(16))
    }
}
