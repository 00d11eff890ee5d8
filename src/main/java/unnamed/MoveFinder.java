package unnamed;

import main.GameMidlet;

public final class MoveFinder {

    private final Tile[][] board;
    private int hintFrom = 0;
    private int hintTo = -1;
    public static long deadline;

    // looks for a swap that makes three in a row, first horizontally, then vertically
    private void findHint() {
        if (deadline > 0L) {
            if (System.currentTimeMillis() >= deadline) {
                GameMidlet.instance.notifyDestroyed();
            }
        }
        short[] allTile = new short[64];
        int k = 0;
        for (int i = 0; i < 8; ++i) {
            for (int j = 0; j < 8; ++j) {
                allTile[k] = this.board[i][j].type;
                ++k;
            }
        }
        int index = 0;
        int i = 0;
        while (i < 8) {
            for (int j = 0; j < 8; ++j) {

                if (j < 7 && allTile[index] == allTile[index + 1]) {

                    if (j > 1 && allTile[index] == allTile[index - 2]) {
                        this.hintFrom = index - 2;
                        this.hintTo = index - 1;
                    }

                    if (j < 5 && allTile[index] == allTile[index + 3]) {
                        this.hintFrom = index + 3;
                        this.hintTo = index + 2;
                    }

                    if (i > 0) {
                        if (j > 0 && allTile[index] == allTile[index - 9]) {
                            this.hintFrom = index - 9;
                            this.hintTo = index - 1;
                        }

                        if (j < 6 && allTile[index] == allTile[index - 6]) {
                            this.hintFrom = index - 6;
                            this.hintTo = index + 2;
                        }
                    }

                    if (i < 7) {
                        if (j > 0 && allTile[index] == allTile[index + 7]) {
                            this.hintFrom = index + 7;
                            this.hintTo = index - 1;
                        }

                        if (j < 6 && allTile[index] == allTile[index + 10]) {
                            this.hintFrom = index + 10;
                            this.hintTo = index + 2;
                        }

                    }
                }

                if (j < 6 && allTile[index] == allTile[index + 2]) {
                    if (i > 0 && allTile[index] == allTile[index - 7]) {
                        this.hintFrom = index - 7;
                        this.hintTo = index + 1;
                    }

                    if (i < 7 && allTile[index] == allTile[index + 9]) {
                        this.hintFrom = index + 9;
                        this.hintTo = index + 1;
                    }
                }

                ++index;
            }
            ++i;
        }

        if (this.hintTo != -1) {
            return;
        } else {
            index = 0;
            for (i = 0; i < 8; ++i) {
                for (int j = 0; j < 8; ++j) {
                    if (i < 7 && allTile[index] == allTile[index + 8]) {

                        if (i > 1 && allTile[index] == allTile[index - 16]) {
                            this.hintFrom = index - 16;
                            this.hintTo = index - 8;
                        }

                        if (i < 5 && allTile[index] == allTile[index + 24]) {
                            this.hintFrom = index + 24;
                            this.hintTo = index + 16;
                        }

                        if (i > 0) {
                            if (j > 0 && allTile[index] == allTile[index - 9]) {
                                this.hintFrom = index - 9;
                                this.hintTo = index - 8;
                            }

                            if (j < 7 && allTile[index] == allTile[index - 7]) {
                                this.hintFrom = index - 7;
                                this.hintTo = index - 8;
                            }
                        }

                        if (i < 6) {
                            if (j > 0 && allTile[index] == allTile[index + 15]) {
                                this.hintFrom = index + 15;
                                this.hintTo = index + 16;
                            }

                            if (j < 7 && allTile[index] == allTile[index + 17]) {
                                this.hintFrom = index + 17;
                                this.hintTo = index + 16;
                            }
                        }
                    }

                    if (i < 6 && allTile[index] == allTile[index + 16]) {
                        if (j > 0 && allTile[index] == allTile[index + 7]) {
                            this.hintFrom = index + 7;
                            this.hintTo = index + 8;
                        }

                        if (j < 7 && allTile[index] == allTile[index + 9]) {
                            this.hintFrom = index + 9;
                            this.hintTo = index + 8;
                        }
                    }

                    ++index;
                }

                if (i > 3 && this.hintTo != -1) {
                    return;
                }
            }
        }
    }

    public MoveFinder(Tile[][] board) {
        this.board = board;
        this.findHint();
    }

    public final int getHintFrom() {
        return this.hintFrom;
    }

    public final int getHintTo() {
        return this.hintTo;
    }

    public static void clears() {
        deadline = 0;
    }

    static {
        Static.regClass(66);
        cinitclone();
    }

    public static void cinitclone() {
        deadline = 0;
    }
}
