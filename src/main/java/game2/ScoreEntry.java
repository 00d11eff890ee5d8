package game2;

/**
 * One saved line of ScoreBoard: "number|label".
 */
public final class ScoreEntry {
    public int number;
    public String label;

    public ScoreEntry(int number, String label) {
        this.number = number;
        this.label = label;
    }
}
