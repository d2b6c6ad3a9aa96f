/*
 * Sealed spec whose one variant holds two Ints and an optional ColorFilter.
 */
package drawable

import androidx.compose.ui.graphics.ColorFilter

sealed class DrawableSpec {
    /**
     * colorFilter defaults to null when omitted.
     */
    data class Drawable(
        val id: Int,
        val contentDescription: Int,
        val colorFilter: ColorFilter? = null,
    ) : DrawableSpec()

}
