package unnamed;

/**
 * Holds lazily decoded strings; a null field means "not decoded yet", so each getter decodes once
 * and clears() forces the next call to decode again.
 */
public final class StringTable {

    private static String
            cacheKeyOne, cacheKeyTwo, cacheKeyThree, cacheKeyFour, cacheKeyFive,
            cacheKeySix, cacheKeySeven, cacheKeyEight, cacheKeyNine, cacheKeyTen,
            cacheKeyEleven, cacheKeyTwelve, cacheKeyThirteen, cacheKeyFourteen, cacheKeyFifteen,
            cacheKeySixteen, cacheKeySeventeen, cacheKeyEighteen, cacheKeyNineteen, cacheKeyTwenty,
            cacheKeyTwentyOne, cacheKeyTwentyTwo, cacheKeyTwentyThree, cacheKeyTwentyFour, cacheKeyTwentyFive,
            cacheKeyTwentySix, cacheKeyTwentySeven, cacheKeyTwentyEight, cacheKeyTwentyNine;

    static {
        // Registration runs before cinitclone(), so getKeyTwentyNine() already has a value by the
        // time any other code can read it.
        Static.regClass(151);
        cinitclone();
    }

    public static String getKeyOne() {
        if (cacheKeyOne == null) {
            // The decoded string is kept in the static field, so repeat calls return the same
            // instance until clears() runs.
            cacheKeyOne = GameUtils.decodeCharCodes(new int[]{69, 122, 127, 118, 107, 67, 4});
        }
        return cacheKeyOne;
    }

    public static String getKeyTwo() {
        if (cacheKeyTwo == null) {
            cacheKeyTwo = GameUtils.decodeCharCodes(new int[]{43, 102, 120, 112, 66, 3});
        }
        return cacheKeyTwo;
    }

    public static String getKeyThree() {
        if (cacheKeyThree == null) {
            cacheKeyThree = GameUtils.decodeCharCodes(new int[]{44, 120, 107, 121, 118, 67, 1});
        }
        return cacheKeyThree;
    }

    public static String getKeyFour() {
        if (cacheKeyFour == null) {
            cacheKeyFour = GameUtils.decodeCharCodes(new int[]{95, 125, 111, 124, 55, 75, 113, 111, 120, 126, 5});
        }
        return cacheKeyFour;
    }

    public static String getKeyFive() {
        if (cacheKeyFive == null) {
            cacheKeyFive = GameUtils.decodeCharCodes(new int[]{170, 157, 164, 155, 203, 200, 208, 204, 190, 203, 136, 138, 135, 139, 121, 129, 154, 206, 205, 200, 121, 154, 134, 175, 148, 121, 154, 207, 186, 205, 186, 203, 139, 142, 137, 121, 154, 206, 205, 200, 121, 169, 203, 200, 121, 138, 135, 139, 130, 121, 169, 203, 200, 191, 194, 197, 190, 136, 166, 162, 157, 169, 134, 139, 135, 137, 121, 156, 200, 199, 191, 194, 192, 206, 203, 186, 205, 194, 200, 199, 136, 156, 165, 157, 156, 134, 138, 135, 138, 58});
        }
        return cacheKeyFive;
    }

    public static String getKeySix() {
        if (cacheKeySix == null) {
            cacheKeySix = GameUtils.decodeCharCodes(new int[]{79, 123, 122, 128, 113, 122, 128, 57, 96, 133, 124, 113, 6});
        }
        return cacheKeySix;
    }

    public static String getKeySeven() {
        if (cacheKeySeven == null) {
            cacheKeySeven = GameUtils.decodeCharCodes(new int[]{130, 145, 145, 141, 138, 132, 130, 149, 138, 144, 143, 80, 153, 78, 152, 152, 152, 78, 135, 144, 147, 142, 78, 150, 147, 141, 134, 143, 132, 144, 133, 134, 133, 28});
        }
        return cacheKeySeven;
    }

    public static String getKeyEight() {
        if (cacheKeyEight == null) {
            cacheKeyEight = GameUtils.decodeCharCodes(new int[]{43, 117, 119, 123, 66, 3});
        }
        return cacheKeyEight;
    }

    public static String getKeyNine() {
        if (cacheKeyNine == null) {
            cacheKeyNine = GameUtils.decodeCharCodes(new int[]{43, 102, 108, 115, 66, 4});
        }
        return cacheKeyNine;
    }

    public static String getKeyTen() {
        if (cacheKeyTen == null) {
            // Built with intsToString rather than decodeCharCodes, unlike most entries in this
            // table.
            cacheKeyTen = GameUtils.intsToString(new int[]{103, 103});
        }
        return cacheKeyTen;
    }

    public static String getKeyEleven() {
        if (cacheKeyEleven == null) {
            // Uses intsToString like getKeyTen(), not decodeCharCodes.
            cacheKeyEleven = GameUtils.intsToString(new int[]{117, 128, 125});
        }
        return cacheKeyEleven;
    }

    public static String getKeyTwelve() {
        if (cacheKeyTwelve == null) {
            cacheKeyTwelve = GameUtils.decodeCharCodes(new int[]{97, 7872, 141, 63, 304, 258, 63, 140, 148, 128, 63, 149, 7884, 147, 63, 143, 135, 7880, 140, 63, 147, 135, 255, 141, 135, 63, 130, 275, 141, 134, 77, 17});
        }
        return cacheKeyTwelve;
    }

    public static String getKeyThirteen() {
        if (cacheKeyThirteen == null) {
            cacheKeyThirteen = GameUtils.decodeCharCodes(new int[]{95, 7870, 139, 61, 141, 133, 7872, 134, 61, 128, 272, 61, 138, 7920, 134, 61, 128, 255, 146, 61, 302, 7904, 61, 302, 134, 61, 128, 255, 146, 13});
        }
        return cacheKeyThirteen;
    }

    public static String getKeyFourteen() {
        if (cacheKeyFourteen == null) {
            cacheKeyFourteen = GameUtils.decodeCharCodes(new int[]{77, 7852, 121, 43, 129, 7926, 108, 43, 109, 236, 121, 1});
        }
        return cacheKeyFourteen;
    }

    public static String getKeyFifteen() {
        // This getter fills cacheKeySixteen, and getKeySixteen() fills cacheKeyFifteen. Field
        // names do not match getter names in this table, so check the field before editing either
        // one.
        if (cacheKeySixteen == null) {
            cacheKeySixteen = GameUtils.decodeCharCodes(new int[]{93, 122, 262, 128, 121, 50, 117, 7865, 128, 50, 134, 122, 135, 7907, 117, 50, 116, 7911, 12});
        }
        return cacheKeySixteen;
    }

    public static String getKeySixteen() {
        if (cacheKeyFifteen == null) {
            cacheKeyFifteen = GameUtils.decodeCharCodes(new int[]{93, 122, 262, 128, 121, 50, 117, 7865, 128, 50, 130, 122, 244, 128, 50, 116, 261, 128, 17});
        }
        return cacheKeyFifteen;
    }

    public static String getKeySeventeen() {
        // getKeySeventeen() caches in cacheKeyEighteen. The getters from here through
        // getKeyTwentyThree each use the field one number higher than their own name.
        if (cacheKeyEighteen == null) {
            cacheKeyEighteen = GameUtils.decodeCharCodes(new int[]{133, 7858, 126, 49, 133, 121, 7918, 122, 49, 121, 7888, 133, 49, 121, 241, 127, 120, 13});
        }
        return cacheKeyEighteen;
    }

    public static String getKeyEighteen() {
        if (cacheKeyNineteen == null) {
            cacheKeyNineteen = GameUtils.decodeCharCodes(new int[]{96, 248, 134, 127, 56, 140, 138, 135, 134, 127, 56, 131, 128, 135, 56, 123, 266, 134, 56, 134, 128, 129, 7897, 141, 1});
        }
        return cacheKeyNineteen;
    }

    public static String getKeyNineteen() {
        if (cacheKeyTwenty == null) {
            cacheKeyTwenty = GameUtils.decodeCharCodes(new int[]{92, 129, 275, 124, 57, 134, 7940, 135, 128, 57, 123, 7866, 135, 57, 298, 252, 57, 123, 250, 135, 57, 298, 457, 7932, 124, 10});
        }
        return cacheKeyTwenty;
    }

    public static String getKeyTwenty() {
        if (cacheKeyTwentyOne == null) {
            cacheKeyTwentyOne = GameUtils.decodeCharCodes(new int[]{76, 7851, 120, 42, 283, 237, 42, 114, 7881, 126, 2});
        }
        return cacheKeyTwentyOne;
    }

    public static String getKeyTwentyOne() {
        if (cacheKeyTwentyTwo == null) {
            cacheKeyTwentyTwo = GameUtils.decodeCharCodes(new int[]{83, 7858, 127, 49, 124, 121, 261, 127, 120, 49, 290, 7928, 49, 133, 122, 7890, 127, 9});
        }
        return cacheKeyTwentyTwo;
    }

    public static String getKeyTwentyTwo() {
        if (cacheKeyTwentyThree == null) {
            cacheKeyTwentyThree = GameUtils.decodeCharCodes(new int[]{102, 452, 437, 130, 123, 52, 119, 7931, 117, 52, 118, 7861, 130, 52, 293, 247, 52, 293, 7867, 141, 9});
        }
        return cacheKeyTwentyThree;
    }

    public static String getKeyTwentyThree() {
        if (cacheKeyTwentyFour == null) {
            cacheKeyTwentyFour = GameUtils.decodeCharCodes(new int[]{77, 7852, 121, 43, 123, 115, 7854, 116, 43, 110, 254, 10});
        }
        return cacheKeyTwentyFour;
    }

    public static String getKeyTwentyFour() {
        // getKeyTwentyFour() caches in cacheKeySeventeen, the field the shifted run above leaves
        // free.
        if (cacheKeySeventeen == null) {
            cacheKeySeventeen = GameUtils.decodeCharCodes(new int[]{121, 133, 133, 129, 75, 64, 64, 136, 114, 129, 135, 127, 63, 126, 128, 115, 122, 10});
        }
        return cacheKeySeventeen;
    }

    public static String getKeyTwentyFive() {
        if (cacheKeyTwentyFive == null) {
            cacheKeyTwentyFive = GameUtils.decodeCharCodes(new int[]{102, 105, 114, 110, 115, 1});
        }
        return cacheKeyTwentyFive;
    }

    public static String getKeyTwentySix() {
        if (cacheKeyTwentySix == null) {
            // Decodes the same code array as getKeyTwentyTwo() but caches in its own field.
            cacheKeyTwentySix = GameUtils.decodeCharCodes(new int[]{102, 452, 437, 130, 123, 52, 119, 7931, 117, 52, 118, 7861, 130, 52, 293, 247, 52, 293, 7867, 141, 9});
        }
        return cacheKeyTwentySix;
    }

    public static String getKeyTwentySeven() {
        if (cacheKeyTwentySeven == null) {
            cacheKeyTwentySeven = GameUtils.decodeCharCodes(new int[]{98, 7873, 142, 64, 142, 136, 7885, 142, 64, 305, 464, 7939, 131, 64, 141, 7929, 148, 64, 139, 137, 141, 64, 131, 464, 449, 142, 135, 64, 152, 129, 142, 136, 28});
        }
        return cacheKeyTwentySeven;
    }

    public static String getKeyTwentyEight() {
        if (cacheKeyTwentyEight == null) {
            cacheKeyTwentyEight = GameUtils.decodeCharCodes(new int[]{97, 7872, 141, 63, 141, 135, 7884, 141, 63, 304, 463, 7938, 130, 63, 140, 7928, 147, 63, 141, 134, 7916, 130, 63, 135, 148, 152, 7904, 141, 63, 129, 268, 11});
        }
        return cacheKeyTwentyEight;
    }

    public static String getKeyTwentyNine() {
        // There is no lazy decode here. After clears() this returns null until cinitclone() or
        // setKeyTwentyNine() runs again.
        return cacheKeyTwentyNine;
    }

    public static void setKeyTwentyNine(String val) {
        cacheKeyTwentyNine = val;
    }

    public static void cinitclone() {
        // This is the only entry decoded eagerly, at class initialisation. It is also the only one
        // that can be replaced through a setter.
        cacheKeyTwentyNine = GameUtils.decodeCharCodes(new int[]{134, 146, 146, 142, 88, 77, 77, 130, 127, 146, 127, 76, 149, 127, 142, 148, 140, 76, 139, 141, 128, 135, 77, 127, 148, 127, 146, 127, 144, 77, 24});
    }

    // Clears all stored key strings.
    public static void clears() {
        // Every field is nulled, including cacheKeyTwentyNine. The first twenty-eight re-decode on
        // their next get; the last one does not.
        cacheKeyOne = null;
        cacheKeyTwo = null;
        cacheKeyThree = null;
        cacheKeyFour = null;
        cacheKeyFive = null;
        cacheKeySix = null;
        cacheKeySeven = null;
        cacheKeyEight = null;
        cacheKeyNine = null;
        cacheKeyTen = null;
        cacheKeyEleven = null;
        cacheKeyTwelve = null;
        cacheKeyThirteen = null;
        cacheKeyFourteen = null;
        cacheKeyFifteen = null;
        cacheKeySixteen = null;
        cacheKeySeventeen = null;
        cacheKeyEighteen = null;
        cacheKeyNineteen = null;
        cacheKeyTwenty = null;
        cacheKeyTwentyOne = null;
        cacheKeyTwentyTwo = null;
        cacheKeyTwentyThree = null;
        cacheKeyTwentyFour = null;
        cacheKeyTwentyFive = null;
        cacheKeyTwentySix = null;
        cacheKeyTwentySeven = null;
        cacheKeyTwentyEight = null;
        cacheKeyTwentyNine = null;
    }
}
