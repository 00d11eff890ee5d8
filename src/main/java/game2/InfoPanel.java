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

  public final void paint(Graphics g, int y, int w) {
    this.avatar.drawAvatar(g, ItemGridMenu.panelWidth / 2, 37 * Scale.unit, true);
    if (this.icon != null) {
      this.icon.draw(g, ItemGridMenu.panelWidth / 2 + 15 * Scale.unit, 37 * Scale.unit, this.avatar.facing);
    }

    y = 40 * Scale.unit;
    int lh = 15 * Scale.unit;
    GameCore.infoRenderer.drawString(g, Strings.infoPrefix + ((MovingActor)this.avatar).text, 0, y, 0);
    if (this.avatar.turnId == GameMidlet.player.turnId) {
      if (GameMidlet.gear.attackBonus > 0 || GameMidlet.gear.attackPercent > 0) {
        GameCore.infoRenderer.drawString(g, Strings.bonusLabels[0] + GameMidlet.gear.attackBonus + " + " + GameMidlet.gear.attackPercent + "%", 0, y += lh, 0);
      }
    } else if (this.avatar.bonusAttack > 0 || this.avatar.bonusPercent > 0) {
      GameCore.infoRenderer.drawString(g, Strings.bonusLabels[0] + this.avatar.bonusAttack + " + " + (this.avatar.bonusPercent > 0 ? this.avatar.bonusPercent + "%" : ""), 0, y += lh, 0);
    }

    if (this.avatar.defense > 0 || this.avatar.defensePercent > 0) {
      GameCore.infoRenderer.drawString(g, Strings.bonusLabels[1] + this.avatar.defense + " + " + (this.avatar.defensePercent > 0 ? this.avatar.defensePercent + "%" : ""), 0, y += lh, 0);
    }

    // scroll a text that is wider than the panel
    int outOfLimitWidth = 0;
    if (this.bar.limit > 125 * Scale.unit) {
      this.bar.tick( (int)(100 * Scale.unit));
      if (this.bar.counter >= 0) {
        outOfLimitWidth = this.bar.counter;
      }
    }

    GameCore.infoRenderer.drawString(g, this.bar.text, 0 - outOfLimitWidth, y += lh, 0);
    if (Inventory.showDetails) {
      GameCore.infoRenderer.drawString(g, Strings.statPrefix + this.avatar.stats[3] + Strings.statSuffix(), 0, y += lh, 0);
    }

  }
}
