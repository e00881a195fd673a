/*
 * Gives 44 names fixed int values as public static final fields, with no methods. The 32
 * literal-initialized fields are compile-time constants that javac copies into readers. The 12
 * blank finals get their numbers in the static block and are read at run time, so they can't be
 * switch case labels. Values rise strictly in name order, so none repeat.
 */
package com.example.cj.videoeditor;

public final class FilterRes {
    public static final int amaro = 2131689472;
    /**
     * antique and beauty are blank finals. Their 2131689476 and 2131689477 leave 2131689473 to
     * 2131689475 unassigned after amaro.
     */
    public static final int antique;
    public static final int beauty;
    public static final int blackcat = 2131689479;
    public static final int brannan;
    public static final int brooklyn = 2131689481;
    public static final int calm = 2131689482;
    public static final int cool;
    public static final int crayon = 2131689484;
    /**
     * default_fragment and default_vertex are consecutive blank finals, 2131689486 and 2131689487;
     * 'f' sorting before 'v' fixes their order.
     */
    public static final int default_fragment;
    public static final int default_vertex;
    public static final int earlybird = 2131689488;
    public static final int emerald = 2131689489;
    public static final int evergreen = 2131689490;
    public static final int freud;
    public static final int healthy = 2131689492;
    public static final int hefe;
    public static final int hudson;
    public static final int inkwell;
    public static final int kevin_new = 2131689496;
    public static final int latte = 2131689497;
    public static final int lomo = 2131689498;
    /**
     * n1977 sorts before nashville because '1' precedes 'a'. Its static-block 2131689499 is one
     * below nashville's 2131689500.
     */
    public static final int n1977;
    public static final int nashville;
    public static final int nostalgia = 2131689501;
    public static final int pixar = 2131689502;
    public static final int rise = 2131689503;
    public static final int romance = 2131689504;
    public static final int sakura = 2131689505;
    public static final int sierra = 2131689506;
    public static final int sketch = 2131689507;
    public static final int skinwhiten = 2131689508;
    public static final int suger_tablets = 2131689509;
    public static final int sunrise = 2131689510;
    public static final int sunset = 2131689511;
    public static final int sutro = 2131689512;
    public static final int sweets = 2131689513;
    /**
     * tender's 2131689516 skips two numbers after sweets' 2131689513, so values can't be inferred
     * from list position.
     */
    public static final int tender = 2131689516;
    public static final int toaster2_filter_shader = 2131689518;
    public static final int valencia = 2131689519;
    public static final int walden = 2131689520;
    public static final int warm = 2131689521;
    public static final int whitecat = 2131689522;
    public static final int xproii_filter_shader = 2131689524;

    static {
        antique = 2131689476;
        beauty = 2131689477;
        brannan = 2131689480;
        cool = 2131689483;
        default_fragment = 2131689486;
        default_vertex = 2131689487;
        freud = 2131689491;
        hefe = 2131689493;
        hudson = 2131689494;
        inkwell = 2131689495;
        n1977 = 2131689499;
        nashville = 2131689500;
    }
}
