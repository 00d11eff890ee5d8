package game2;

/**
 * The result of a pet race as sent in packet 10 of PacketHandler2.
 */
public final class BattleResult {
    public byte kind;
    public String title;
    public int score;
    public int reward;
    public int bonus;
    public int total;
}
