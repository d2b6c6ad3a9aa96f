/*
 * Holds integer identifiers as public static fields in an abstract class with no methods, so it
 * cannot be instantiated directly and callers read each value by name. Because the fields are not
 * final, Java does not inline their values into callers. Each use reads the field at run time, and
 * a reassignment anywhere is seen by every later reader.
 */
package app.resources;

public abstract class DrawableIds {
    /**
     * These five values are not contiguous: 2131231341 is skipped between the fourth and fifth
     * entries.
     */
    public static int drawable7f080269 = 2131231337;
    public static int drawable7f08026a = 2131231338;
    public static int drawable7f08026b = 2131231339;
    public static int drawable7f08026c = 2131231340;
    public static int drawable7f08026e = 2131231342;
    /**
     * Declaration order does not follow value order: this value is lower than every one declared
     * above it.
     */
    public static int drawable7f0801fa = 2131231226;
    public static int drawable7f0801fb = 2131231227;
    public static int drawable7f08022f = 2131231279;
    public static int drawable7f08023d = 2131231293;
    public static int drawable7f080253 = 2131231315;
    public static int drawable7f080254 = 2131231316;
    public static int drawable7f080255 = 2131231317;
    public static int drawable7f080256 = 2131231318;
    public static int drawable7f080257 = 2131231319;
    public static int drawable7f080258 = 2131231320;
    public static int drawable7f080259 = 2131231321;
    public static int drawable7f08025a = 2131231322;
    public static int drawable7f08025b = 2131231323;
    public static int drawable7f08025c = 2131231324;
    public static int drawable7f08025d = 2131231325;
    public static int drawable7f08025e = 2131231326;
    public static int drawable7f08025f = 2131231327;
    public static int drawable7f080260 = 2131231328;
    public static int drawable7f080261 = 2131231329;
    public static int drawable7f080262 = 2131231330;
    public static int drawable7f080263 = 2131231331;
    public static int drawable7f080264 = 2131231332;
    public static int drawable7f080265 = 2131231333;
    public static int drawable7f080266 = 2131231334;
    public static int drawable7f080267 = 2131231335;
    public static int drawable7f080268 = 2131231336;
}
