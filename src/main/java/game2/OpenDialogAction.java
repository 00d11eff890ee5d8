/*
 * Callback that asks for confirmation before sending an order for a record. It acts only when kind
 * equals the local player's id, and it skips index 0 when the record's catalog entry is
 * restricted.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

public final class OpenDialogAction implements Callback {
  private final Record record;
  private final int kind;
  private final int index;
  private final int level;

  OpenDialogAction(Record record, int kind, int index, int level) {
    this.record = record;
    this.kind = kind;
    this.index = index;
    this.level = level;
  }

  public final void run2() {
    Drawable2 catalog = Globals.getItem(this.record.id);
    if (this.kind == GameMidlet.player.id) {
      if (Globals.isRestricted(catalog.alignX) && this.index == 0) {
        return;
      }

      GameCore.showConfirm(Strings.dialogTexts[this.index], new SendOrderAction(this.index, this.level, this.record));
    }

  }
}
