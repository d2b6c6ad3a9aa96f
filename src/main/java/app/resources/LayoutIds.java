/*
 * One public, non-final integer identifier; any code may read or reassign it.
 */
package app.resources;

public abstract class LayoutIds {
    public static int layoutId = 2131493049;
}
