package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

/**
 * The status strip painted over the game screens: the player's coins and gems at the top right.
 * The text is rebuilt when GameCore.hudState is 1 (set after a purchase), and the strip is left
 * out while GameCore.hudVisible is false. reservedHeight is the height the strip takes, which
 * text boxes add to their minimum height.
 */
public final class Hud {
    public static int reservedHeight;
    private String text;

    public final void paint(Graphics g) {
        if (!GameCore.hudVisible || GameMidlet.player == null || GameMidlet.player.currencies == null) {
            return;
        }
        if (this.text == null || GameCore.hudState == 1) {
            this.text = new StringBuffer().append(GameMidlet.player.currencies[0]).append(Strings.coinSuffix)
                    .append("  ").append(GameMidlet.player.currencies[2]).append(Strings.gemSuffix).toString();
            GameCore.hudState = 0;
        }
        reservedHeight = GameCore.font.getLineHeight() + 4;
        g.setClip(0, 0, GameCore.screenWidth, reservedHeight);
        // Anchor 1 right-aligns the text at x.
        GameCore.font.drawString(g, this.text, GameCore.screenWidth - 4, 2, 1);
        g.setClip(0, 0, GameCore.screenWidth, GameCore.canvasHeight);
    }
}
