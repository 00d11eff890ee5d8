/*
 * Applies incoming Player2 entries, each a key and a value, to shared game state, using only
 * entries whose value exceeds 2000000000. Such an entry updates one of four static values in other
 * classes when its key matches one of four keys decoded at class initialization. The entry is also
 * matched by name against the saved scoreboard text. The text is written back and re-parsed only
 * when a score actually changed.
 */
package unnamed;

import java.util.Vector;

public final class SyncSettings {

    static {
        Static.regClass(72);
        cinitclone();
    }

    public static void applyScores(Vector vector) {
        for (int index = 0; index < vector.size(); index++) {
            Player2 playerData;
            if ((playerData = (Player2) vector.elementAt(index)).value > 2000000000) {
                if (playerData.key.equals(keyTwo) && Settings.valueOne != playerData.value) {
                    Settings.valueOne = playerData.value;
                }

                if (playerData.key.equals(keyThree) && SequenceRunner.target != playerData.value) {
                    SequenceRunner.target = playerData.value;
                }

                if (playerData.key.equals(keyOne) && MessageFilter.valueTwo != playerData.value) {
                    MessageFilter.valueTwo = playerData.value;
                }

                if (playerData.key.equals(keyFour) && TaskRunner.valueThree != playerData.value) {
                    TaskRunner.valueThree = playerData.value;
                }

                if (ScoreboardMenu.savedScores != null && ScoreboardMenu.savedScores.length() > 0) {
                    String[] rawData;
                    ScoreEntry[] scoreEntries = new ScoreEntry[(rawData = GameUtils.splitString(ScoreboardMenu.savedScores, "\n")).length];
                    String buffer = "";
                    boolean changed = false;

                    for (int i = 0; i < rawData.length; i++) {
                        // Each saved line holds the score first and the name second, separated by
                        // "|"; a non-numeric score makes Integer.parseInt throw
                        // NumberFormatException out of this method.
                        scoreEntries[i] = new ScoreEntry(Integer.parseInt(GameUtils.splitString(rawData[i], "|")[0]), GameUtils.splitString(rawData[i], "|")[1]);
                        if (scoreEntries[i].name.equals(playerData.key) && scoreEntries[i].score != playerData.value) {
                            scoreEntries[i].score = playerData.value;
                            changed = true;
                        }

                        // Every line is rewritten whether or not it changed, with newlines only
                        // between lines, so the buffer keeps the order and count of savedScores.
                        buffer = buffer + scoreEntries[i].score + "|" + scoreEntries[i].name;
                        if (i < scoreEntries.length - 1) {
                            buffer = buffer + "\n";
                        }
                    }

                    if (changed) {
                        MathUtil.write(FarmStrings.npcMessages[0], buffer);
                        ScoreboardMenu.savedScores = buffer;
                        ScoreboardMenu.parseScores();
                    }
                }
            }
        }
    }

    public static void cinitclone() {
        keyOne = GameUtils.decodeCharCodes(new int[]{123, 111, 118, 53, 106, 104, 124, 4});
        keyTwo = GameUtils.decodeCharCodes(new int[]{116, 105, 113, 54, 106, 125, 119, 118, 0});
        keyThree = GameUtils.decodeCharCodes(new int[]{120, 124, 104, 128, 39, 122, 7896, 0});
        keyFour = GameUtils.decodeCharCodes(new int[]{128, 116, 123, 58, 119, 117, 121, 58, 116, 123, 109, 122, 2});
    }

    /**
     * Once the keys are null, String.equals(null) returns false, so applyScores updates none of
     * the four static values until cinitclone runs again.
     */
    public static void clears() {
        keyOne = null;
        keyTwo = null;
        keyThree = null;
        keyFour = null;
    }

    private static String keyOne;
    private static String keyTwo;
    public static String keyThree;
    private static String keyFour;
}
