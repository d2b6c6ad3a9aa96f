/*
 * Builds one Color during class initialization and returns that same instance from every getColor
 * call.
 */
package app.theme;

import app.colors.Color;

public abstract class ThemeColors {

    private static final Color color = Color.Companion.fromHex("000000ffff");

    public static final Color getColor() {
        return color;
    }
}
