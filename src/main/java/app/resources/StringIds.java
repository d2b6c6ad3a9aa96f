/*
 * Holds integer identifiers as public static, non-final fields in an abstract class with no
 * methods. Callers read each value by name at run time, and a reassignment anywhere changes what
 * later readers see. The values lie between 2131886511 and 2131886777 and are all distinct. They
 * are not listed in value order, so code must not rely on declaration position or on neighbouring
 * fields holding consecutive values.
 */
package app.resources;

public abstract class StringIds {
    /**
     * After this value the sequence jumps by twelve: the next field holds 2131886699.
     */
    public static int string7f12025f = 2131886687;
    public static int string7f12026b = 2131886699;
    public static int string7f12026c = 2131886700;
    public static int string7f12026d = 2131886701;
    public static int string7f12026e = 2131886702;
    public static int string7f12026f = 2131886703;
    public static int string7f120270 = 2131886704;
    public static int string7f120271 = 2131886705;
    public static int string7f120272 = 2131886706;
    public static int string7f120273 = 2131886707;
    public static int string7f120274 = 2131886708;
    public static int string7f120275 = 2131886709;
    public static int string7f120276 = 2131886710;
    public static int string7f120277 = 2131886711;
    public static int string7f120278 = 2131886712;
    public static int string7f120279 = 2131886713;
    public static int string7f12027a = 2131886714;
    public static int string7f12027b = 2131886715;
    /**
     * 2131886716 is skipped between the previous field and this one.
     */
    public static int string7f12027d = 2131886717;
    public static int string7f12027e = 2131886718;
    public static int string7f12027f = 2131886719;
    public static int string7f120280 = 2131886720;
    public static int string7f120281 = 2131886721;
    public static int string7f120282 = 2131886722;
    public static int string7f120283 = 2131886723;
    public static int string7f120284 = 2131886724;
    /**
     * From here the list alternates between two ascending series, one starting at 2131886511 and
     * one continuing from 2131886725, until the lower series carries on alone.
     */
    public static int string7f1201af = 2131886511;
    public static int string7f120285 = 2131886725;
    public static int string7f1201b6 = 2131886518;
    public static int string7f120286 = 2131886726;
    public static int string7f1201c8 = 2131886536;
    public static int string7f120287 = 2131886727;
    public static int string7f1201cb = 2131886539;
    public static int string7f120288 = 2131886728;
    public static int string7f1201cd = 2131886541;
    public static int string7f120293 = 2131886739;
    public static int string7f1201d2 = 2131886546;
    public static int string7f1202a0 = 2131886752;
    public static int string7f1201dd = 2131886557;
    public static int string7f1202a1 = 2131886753;
    public static int string7f1201de = 2131886558;
    public static int string7f1202a2 = 2131886754;
    public static int string7f1201f2 = 2131886578;
    public static int string7f1202a5 = 2131886757;
    public static int string7f120207 = 2131886599;
    public static int string7f1202a6 = 2131886758;
    public static int string7f12020b = 2131886603;
    public static int string7f1202b9 = 2131886777;
    public static int string7f12020c = 2131886604;
    public static int string7f12020d = 2131886605;
    public static int string7f12020e = 2131886606;
    public static int string7f12020f = 2131886607;
    public static int string7f120210 = 2131886608;
    public static int string7f12021e = 2131886622;
    public static int string7f120226 = 2131886630;
    public static int string7f120228 = 2131886632;
    public static int string7f120229 = 2131886633;
    public static int string7f12022a = 2131886634;
    public static int string7f120243 = 2131886659;
    public static int string7f120250 = 2131886672;
    public static int string7f120253 = 2131886675;
    public static int string7f120256 = 2131886678;
    /**
     * The last entry, 2131886683, lies just below the first field's 2131886687, so the lower
     * series ends short of where the list began.
     */
    public static int string7f12025b = 2131886683;
}
