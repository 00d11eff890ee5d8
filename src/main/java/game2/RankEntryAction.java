package game2;

/**
 * Picking a saved entry of the rank list makes its number the target of the wheel runs.
 */
public final class RankEntryAction implements Callback {
    private final int number;

    public RankEntryAction(int number) {
        this.number = number;
    }

    public final void run2() {
        SequenceRunner.target = this.number;
    }
}
