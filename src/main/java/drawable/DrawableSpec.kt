package drawable

import d0.ColorFilter

/**
 * Sealed, so a when over its subtypes needs no else branch.
 */
sealed class DrawableSpec {
    data class Drawable(
        val id: Int,
        val contentDescription: Int,
        val colorFilter: ColorFilter? = null,
    ) : DrawableSpec()

}
