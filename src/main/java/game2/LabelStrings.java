/*
 * Provides cached strings, each built from a constant int array on demand. Every labelN getter
 * decodes its array through GameUtil on the first call, keeps the result in a static slot and
 * returns that slot afterwards. clears() empties all the slots. defaultLabel differs: it is built
 * eagerly by cinitclone and can be replaced through setDefaultLabel.
 */
package game2;

public final class LabelStrings {
    /**
     * One cache slot per getter. Null means the value has not been decoded yet, or was reset by
     * clears().
     */
    private static String label1;
    private static String label2;
    private static String label3;
    private static String label4;
    private static String label5;
    private static String label6;
    private static String label7;
    private static String label8;
    private static String label9;
    private static String label10;
    private static String label11;
    private static String label12;
    private static String label13;
    private static String label14;
    private static String label15;
    private static String label16;
    private static String label17;
    private static String label18;
    private static String label19;
    private static String label20;
    private static String label21;
    private static String label22;
    private static String label23;
    private static String label24;
    private static String label25;
    private static String label26;
    private static String label27;
    private static String label28;
    /**
     * Unlike the other slots, this one is not refilled lazily. It holds whatever cinitclone or
     * setDefaultLabel last stored.
     */
    private static String defaultLabel;

    static {
        // The class is registered with Static under id 151 before cinitclone runs. Static
        // initialisation finishes before any static method here can be used, so getDefaultLabel
        // returns a decoded value until clears() or setDefaultLabel changes it.
        Static.regClass(151);
        cinitclone();
    }

    /**
     * This shows the lazy pattern every getter follows. The array is decoded only on a cache miss,
     * and later calls return the same String object. The check and the assignment are not
     * synchronized, so two threads making the first call together may each decode, and the later
     * assignment remains.
     */
    public static String getLabel1() {
        if (label1 == null) {
            label1 = GameUtil.decodeChars(new int[]{69, 122, 127, 118, 107, 67, 4});
        }
        return label1;
    }

    public static String getLabel2() {
        if (label2 == null) {
            label2 = GameUtil.decodeChars(new int[]{43, 102, 120, 112, 66, 3});
        }
        return label2;
    }

    public static String getLabel3() {
        if (label3 == null) {
            label3 = GameUtil.decodeChars(new int[]{44, 120, 107, 121, 118, 67, 1});
        }
        return label3;
    }

    public static String getLabel4() {
        if (label4 == null) {
            label4 = GameUtil.decodeChars(new int[]{95, 125, 111, 124, 55, 75, 113, 111, 120, 126, 5});
        }
        return label4;
    }

    public static String getLabel5() {
        if (label5 == null) {
            // The array literal is allocated only when the cache is empty, so its cost is paid
            // once per clears() cycle.
            label5 = GameUtil.decodeChars(new int[]{
                    170, 157, 164, 155, 203, 200, 208, 204, 190, 203,
                    136, 138, 135, 139, 121, 129, 154, 206, 205, 200,
                    121, 154, 134, 175, 148, 121, 154, 207, 186, 205,
                    186, 203, 139, 142, 137, 121, 154, 206, 205, 200,
                    121, 169, 203, 200, 121, 138, 135, 139, 130, 121,
                    169, 203, 200, 191, 194, 197, 190, 136, 166, 162,
                    157, 169, 134, 139, 135, 137, 121, 156, 200, 199,
                    191, 194, 192, 206, 203, 186, 205, 194, 200, 199,
                    136, 156, 165, 157, 156, 134, 138, 135, 138, 58
            });
        }
        return label5;
    }

    public static String getLabel6() {
        if (label6 == null) {
            label6 = GameUtil.decodeChars(new int[]{79, 123, 122, 128, 113, 122, 128, 57, 96, 133, 124, 113, 6});
        }
        return label6;
    }

    public static String getLabel7() {
        if (label7 == null) {
            // Same lazy pattern as getLabel1. Only the input array differs.
            label7 = GameUtil.decodeChars(new int[]{
                    130, 145, 145, 141, 138, 132, 130, 149, 138, 144,
                    143, 80, 153, 78, 152, 152, 152, 78, 135, 144,
                    147, 142, 78, 150, 147, 141, 134, 143, 132, 144,
                    133, 134, 133, 28
            });
        }
        return label7;
    }

    public static String getLabel8() {
        if (label8 == null) {
            label8 = GameUtil.decodeChars(new int[]{43, 117, 119, 123, 66, 3});
        }
        return label8;
    }

    public static String getLabel9() {
        if (label9 == null) {
            label9 = GameUtil.decodeChars(new int[]{43, 102, 108, 115, 66, 4});
        }
        return label9;
    }

    public static String getLabel10() {
        if (label10 == null) {
            // Uses GameUtil.intsToString instead of decodeChars, as getLabel11 does. These two
            // arrays are meant for that routine and should not be moved to decodeChars.
            label10 = GameUtil.intsToString(new int[]{103, 103});
        }
        return label10;
    }

    public static String getLabel11() {
        if (label11 == null) {
            label11 = GameUtil.intsToString(new int[]{117, 128, 125});
        }
        return label11;
    }

    public static String getLabel12() {
        if (label12 == null) {
            // Some values in this array are far above the byte range, so decodeChars is fed int
            // code values, not bytes.
            label12 = GameUtil.decodeChars(new int[]{
                    97, 7872, 141, 63, 304, 258, 63, 140, 148, 128,
                    63, 149, 7884, 147, 63, 143, 135, 7880, 140, 63,
                    147, 135, 255, 141, 135, 63, 130, 275, 141, 134,
                    77, 17
            });
        }
        return label12;
    }

    public static String getLabel13() {
        if (label13 == null) {
            label13 = GameUtil.decodeChars(new int[]{
                    95, 7870, 139, 61, 141, 133, 7872, 134, 61, 128,
                    272, 61, 138, 7920, 134, 61, 128, 255, 146, 61,
                    302, 7904, 61, 302, 134, 61, 128, 255, 146, 13
            });
        }
        return label13;
    }

    public static String getLabel14() {
        if (label14 == null) {
            label14 = GameUtil.decodeChars(new int[]{77, 7852, 121, 43, 129, 7926, 108, 43, 109, 236, 121, 1});
        }
        return label14;
    }

    public static String getLabel15() {
        if (label15 == null) {
            label15 = GameUtil.decodeChars(new int[]{
                    93, 122, 262, 128, 121, 50, 117, 7865, 128, 50,
                    130, 122, 244, 128, 50, 116, 261, 128, 17
            });
        }
        return label15;
    }

    public static String getLabel16() {
        if (label16 == null) {
            label16 = GameUtil.decodeChars(new int[]{
                    93, 122, 262, 128, 121, 50, 117, 7865, 128, 50,
                    134, 122, 135, 7907, 117, 50, 116, 7911, 12
            });
        }
        return label16;
    }

    /**
     * Caches into label17, the slot cleared with the others in clears().
     */
    public static String expectedHash() {
        if (label17 == null) {
            label17 = GameUtil.decodeChars(new int[]{121, 133, 133, 129, 75, 64, 64, 136, 114, 129, 135, 127, 63, 126, 128, 115, 122, 10});
        }
        return label17;
    }

    public static String getLabel18() {
        if (label18 == null) {
            label18 = GameUtil.decodeChars(new int[]{133, 7858, 126, 49, 133, 121, 7918, 122, 49, 121, 7888, 133, 49, 121, 241, 127, 120, 13});
        }
        return label18;
    }

    public static String getLabel19() {
        if (label19 == null) {
            label19 = GameUtil.decodeChars(new int[]{
                    96, 248, 134, 127, 56, 140, 138, 135, 134, 127,
                    56, 131, 128, 135, 56, 123, 266, 134, 56, 134,
                    128, 129, 7897, 141, 1
            });
        }
        return label19;
    }

    public static String getLabel20() {
        if (label20 == null) {
            label20 = GameUtil.decodeChars(new int[]{
                    92, 129, 275, 124, 57, 134, 7940, 135, 128, 57,
                    123, 7866, 135, 57, 298, 252, 57, 123, 250, 135,
                    57, 298, 457, 7932, 124, 10
            });
        }
        return label20;
    }

    public static String getLabel21() {
        if (label21 == null) {
            label21 = GameUtil.decodeChars(new int[]{76, 7851, 120, 42, 283, 237, 42, 114, 7881, 126, 2});
        }
        return label21;
    }

    public static String getLabel22() {
        if (label22 == null) {
            label22 = GameUtil.decodeChars(new int[]{83, 7858, 127, 49, 124, 121, 261, 127, 120, 49, 290, 7928, 49, 133, 122, 7890, 127, 9});
        }
        return label22;
    }

    public static String getLabel23() {
        if (label23 == null) {
            // The input array is identical to the one in getLabel26, but the two getters use
            // separate slots. Each decodes once and the results are separate String objects.
            label23 = GameUtil.decodeChars(new int[]{
                    102, 452, 437, 130, 123, 52, 119, 7931, 117, 52,
                    118, 7861, 130, 52, 293, 247, 52, 293, 7867, 141, 9
            });
        }
        return label23;
    }

    public static String getLabel24() {
        if (label24 == null) {
            label24 = GameUtil.decodeChars(new int[]{77, 7852, 121, 43, 123, 115, 7854, 116, 43, 110, 254, 10});
        }
        return label24;
    }

    public static String getLabel25() {
        if (label25 == null) {
            label25 = GameUtil.decodeChars(new int[]{102, 105, 114, 110, 115, 1});
        }
        return label25;
    }

    public static String getLabel26() {
        if (label26 == null) {
            // Same input as getLabel23. See the note there.
            label26 = GameUtil.decodeChars(new int[]{
                    102, 452, 437, 130, 123, 52, 119, 7931, 117, 52,
                    118, 7861, 130, 52, 293, 247, 52, 293, 7867, 141, 9
            });
        }
        return label26;
    }

    public static String getLabel27() {
        if (label27 == null) {
            label27 = GameUtil.decodeChars(new int[]{
                    98, 7873, 142, 64, 142, 136, 7885, 142, 64, 305,
                    464, 7939, 131, 64, 141, 7929, 148, 64, 139, 137,
                    141, 64, 131, 464, 449, 142, 135, 64, 152, 129,
                    142, 136, 28
            });
        }
        return label27;
    }

    public static String getLabel28() {
        if (label28 == null) {
            label28 = GameUtil.decodeChars(new int[]{
                    97, 7872, 141, 63, 141, 135, 7884, 141, 63, 304,
                    463, 7938, 130, 63, 140, 7928, 147, 63, 141, 134,
                    7916, 130, 63, 135, 148, 152, 7904, 141, 63, 129,
                    268, 11
            });
        }
        return label28;
    }

    /**
     * Has no lazy fallback. After clears() this returns null until setDefaultLabel or cinitclone
     * is called.
     */
    public static String getDefaultLabel() {
        return defaultLabel;
    }

    /**
     * Replaces the default with any value, including null. A later cinitclone call overwrites it
     * with the decoded constant again.
     */
    public static void setDefaultLabel(String label) {
        defaultLabel = label;
    }

    /**
     * Runs from the static initializer and can be called again to rebuild the default after
     * clears().
     */
    public static void cinitclone() {
        defaultLabel = GameUtil.decodeChars(new int[]{
                134, 146, 146, 142, 88, 77, 77, 130, 127, 146,
                127, 76, 149, 127, 142, 148, 140, 76, 139, 141,
                128, 135, 77, 127, 148, 127, 146, 127, 144, 77, 24
        });
    }

    /**
     * Resets every slot. The labelN getters rebuild their values on the next call, but
     * defaultLabel stays null until cinitclone or setDefaultLabel is called.
     */
    public static void clears() {
        label1 = null;
        label2 = null;
        label3 = null;
        label4 = null;
        label5 = null;
        label6 = null;
        label7 = null;
        label8 = null;
        label9 = null;
        label10 = null;
        label11 = null;
        label12 = null;
        label13 = null;
        label14 = null;
        label15 = null;
        label16 = null;
        label17 = null;
        label18 = null;
        label19 = null;
        label20 = null;
        label21 = null;
        label22 = null;
        label23 = null;
        label24 = null;
        label25 = null;
        label26 = null;
        label27 = null;
        label28 = null;
        defaultLabel = null;
    }
}
