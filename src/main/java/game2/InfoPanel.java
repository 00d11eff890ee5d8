/*
 * Menu entry that paints a profile block for a player avatar. It draws the sprite with an optional
 * Enemy beside it facing the avatar's direction, then text lines stacked 15*factor apart starting
 * at y = 40*factor.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

public final class InfoPanel extends MenuItem {
  private final Player2 avatar;
  private final Enemy icon;
  private final CycleCounter bar;

  InfoPanel(Player2 avatar, Enemy icon, CycleCounter bar) {
    super(null, null);
    this.avatar = avatar;
    this.icon = icon;
    this.bar = bar;
  }

  /**
   * The y argument is ignored and recomputed. Each optional line advances y only when drawn, so
   * later lines move up when earlier ones are skipped.
   */
  public final void paint(Graphics g, int y, int w) {
    this.avatar.paintSprite(g, ItemGridMenu.panelWidth / 2, 37 * Scale.factor, true);
    if (this.icon != null) {
      this.icon.paintInfo(g, ItemGridMenu.panelWidth / 2 + 15 * Scale.factor, 37 * Scale.factor, this.avatar.direction);
    }

    y = 40 * Scale.factor;
    int lh = 15 * Scale.factor;
    GameCore.infoRenderer.drawString(g, Strings.infoPrefix + ((MovingActor)this.avatar).text, 0, y, 0);
    // For the local player the bonus comes from GameMidlet.player and always shows its percent,
    // while other avatars omit the percent part when it is 0.
    if (this.avatar.id == GameMidlet.player.id) {
      if (GameMidlet.player.bonusAttack > 0 || GameMidlet.player.bonusPercent > 0) {
        GameCore.infoRenderer.drawString(g, Strings.bonusLabels[0] + GameMidlet.player.bonusAttack + " + " + GameMidlet.player.bonusPercent + "%", 0, y += lh, 0);
      }
    } else if (this.avatar.bonusAttack > 0 || this.avatar.bonusPercent > 0) {
      GameCore.infoRenderer.drawString(g, Strings.bonusLabels[0] + this.avatar.bonusAttack + " + " + (this.avatar.bonusPercent > 0 ? this.avatar.bonusPercent + "%" : ""), 0, y += lh, 0);
    }

    if (this.avatar.defense > 0 || this.avatar.defensePercent > 0) {
      GameCore.infoRenderer.drawString(g, Strings.bonusLabels[1] + this.avatar.defense + " + " + (this.avatar.defensePercent > 0 ? this.avatar.defensePercent + "%" : ""), 0, y += lh, 0);
    }

    // scroll a text that is wider than the panel
    int outOfLimitWidth = 0;
    // The text shifts only when bar.limit exceeds 125*factor; a negative counter leaves it
    // unshifted at x = 0.
    if (this.bar.limit > 125 * Scale.factor) {
      this.bar.tick( (int)(100 * Scale.factor));
      if (this.bar.counter >= 0) {
        outOfLimitWidth = this.bar.counter;
      }
    }

    GameCore.infoRenderer.drawString(g, this.bar.text, 0 - outOfLimitWidth, y += lh, 0);
    if (Inventory.showDetails) {
      GameCore.infoRenderer.drawString(g, Strings.statPrefix + this.avatar.currencies[3] + Strings.statSuffix(), 0, y += lh, 0);
    }

  }
}
