package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

/**
 * The status strip painted over the maps the player walks (the world, the farm, the house): the
 * player's coins and gems at the top left (the top right holds the connection's info line,
 * GameCore.infoPosition). The other screens have their own lines there: the hub its places'
 * labels, the windows their titles (the shop and inventory show the purse in theirs), the
 * fishing spot its counts; and the login screen, before a login or after a logout, has no purse.
 * The text is rebuilt when the purse differs from what it shows (the login's purse reply, a
 * purchase, a fake balance) or GameCore.hudState is 1, and the strip is left out while
 * GameCore.hudVisible is false. reservedHeight is the height the strip takes, which
 * text boxes add to their minimum height.
 */
public final class Hud {
    public static int reservedHeight;
    private String text;
    /** The coins and gems the text shows. */
    private int coins;
    private int gems;

    public final void paint(Graphics g) {
        GameScreen screen = GameCore.currentScreen;
        if (!GameCore.hudVisible || screen != Inventory.instance && screen != LandView.instance && screen != MapScreen.instance
                || GameMidlet.player == null || GameMidlet.player.currencies == null) {
            return;
        }
        int[] purse = GameMidlet.player.currencies;
        // Gems are purse[2]. hudState goes back to 0, so a request to rebuild is taken once.
        if (this.text == null || GameCore.hudState == 1 || this.coins != purse[0] || this.gems != purse[2]) {
            this.coins = purse[0];
            this.gems = purse[2];
            this.text = new StringBuffer().append(GameMidlet.player.currencies[0]).append(Strings.coinSuffix)
                    .append("  ").append(GameMidlet.player.currencies[2]).append(Strings.gemSuffix).toString();
            GameCore.hudState = 0;
        }
        // Line height plus 2 pixels above and 2 below the text: a line height of 12 gives 16.
        reservedHeight = GameCore.font.getLineHeight() + 4;
        g.setClip(0, 0, GameCore.screenWidth, reservedHeight);
        GameCore.font.drawString(g, this.text, 4, 2, 0);
        // The clip is opened to the full canvas again for whatever paints next.
        g.setClip(0, 0, GameCore.screenWidth, GameCore.canvasHeight);
    }
}
