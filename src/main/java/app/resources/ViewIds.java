/*
 * Single public, non-final integer identifier that any code may read or reassign.
 */
package app.resources;

public abstract class ViewIds {
    public static int viewId = 2131296693;
}
