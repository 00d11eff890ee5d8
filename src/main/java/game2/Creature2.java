/*
 * Battle actor that walks a scripted path and draws itself with status effects. Each update adds
 * stepValues[stepIndex] to posX for stepTimes[stepIndex] ticks, counting the times array down in
 * place. While BattleScreen.pauseTicks is above 0 it stays put. Once the script is exhausted it
 * keeps drifting at the last step value and takes the next BattleScreen.finishCount as its place.
 * paint picks a sprite-sheet row from BattleScreen.frameTable and overlays damage text, flash,
 * stage and hit images driven by timers that update counts down.
 */
package game2;

import javax.microedition.lcdui.Graphics;

import game2.main.GameCore;

public final class Creature2 extends MovingActor {
    /**
     * Finishing place; 10 means not yet assigned.
     */
    private byte ownerSlot = 10;
    public short spriteId;
    public byte phase;
    /**
     * Ticks left for the flash image; -1 means idle, and a step of value 2 starts it at 20.
     */
    private byte flashTimer = -1;
    /**
     * Ticks left for the hit images; -1 means idle, and a step of value 5 starts it at 20.
     */
    private byte hitTimer = -1;
    private byte animFrame2;
    /**
     * Stage effect counter 0..9; 9 shows nothing, and it restarts at 0 when a zero step begins.
     */
    private byte stage = 6;
    /**
     * Parallel arrays giving each script step's tick count and per-tick x change.
     */
    public short[] stepTimes;
    public short[] stepValues;
    public byte stepIndex;
    public int damageText;
    private int frameCounter = 0;
    public short frameDelay;

    public final void update() {
        // Animation counters: animFrame2 cycles 0..9, frameCounter 0..5 and offsetY 0..11, the
        // last one indexing the frame table.
        ++this.animFrame2;
        if (this.animFrame2 >= 10) {
            this.animFrame2 = 0;
        }

        if (this.stage < 9) {
            ++this.stage;
        }

        ++this.frameCounter;
        if (this.frameCounter >= 6) {
            this.frameCounter = 0;
        }

        ++this.offsetY;
        if (this.offsetY == 12) {
            this.offsetY = 0;
        }

        // Once the actor is past one column beyond the map's width, nothing moves and no timer
        // runs.
        if (this.posX < (GameMap.columns + 1) * GameMap.tileSize) {
            if (this.stepTimes != null && this.stepIndex < this.stepTimes.length && BattleScreen.getInstance().pauseTicks <= 0) {
                this.posX += this.stepValues[this.stepIndex];
                // A zero step means standing (move state 2); any other value means walking (state
                // 1).
                if (this.stepValues[this.stepIndex] == 0) {
                    this.moveState = 2;
                } else {
                    this.moveState = 1;
                }

                --this.stepTimes[this.stepIndex];
                if (this.stepTimes[this.stepIndex] <= 0) {
                    // When a step ends, the next step's value can start one effect, checked in
                    // this order, so at most one starts per change.
                    ++this.stepIndex;
                    if (this.stepIndex < this.stepValues.length) {
                        if (this.stage == 9 && this.stepValues[this.stepIndex] == 0) {
                            this.stage = 0;
                        } else if (this.flashTimer == -1 && this.stepValues[this.stepIndex] == 2) {
                            this.flashTimer = 20;
                        } else if (this.hitTimer == -1 && this.stepValues[this.stepIndex] == 5) {
                            this.hitTimer = 20;
                        }
                    }
                }
            } else {
                this.moveState = 0;
                if (this.stepValues != null && BattleScreen.getInstance().pauseTicks <= 0) {
                    this.posX += this.stepValues[this.stepValues.length - 1];
                }

                // The first tick after the script is exhausted claims the next finishing place.
                if (this.ownerSlot == 10 && this.stepTimes != null && this.stepIndex >= this.stepTimes.length) {
                    this.ownerSlot = BattleScreen.getInstance().finishCount++;
                }
            }

            if (this.flashTimer >= 0) {
                --this.flashTimer;
            }

            if (this.hitTimer >= 0) {
                --this.hitTimer;
            }
        }
    }

    public final void paint(Graphics graphics) {
        Frame frame;
        if ((frame = Globals.getFrame(this.spriteId)).frameIndex != -1) {
            // The sprite sheet holds five rows of equal height.
            int frameHeight = frame.height / 5;
            // Anchor 33 is HCENTER | BOTTOM, so the sprite stands on its scaled position.
            graphics.drawRegion(frame.image, 0, BattleScreen.frameTable[this.moveState][this.offsetY] * frameHeight, frame.width, frameHeight, 0, this.posX * DrawableBase.drawLayer, this.posY * DrawableBase.drawLayer, 33);
            if (BattleScreen.getInstance().showDamage && this.damageText > 0) {
                GameCore.smallFont.drawString(graphics, new StringBuffer().append(this.damageText).toString(), this.posX * DrawableBase.drawLayer - frame.width / 2 - 8 * DrawableBase.drawLayer, this.posY * DrawableBase.drawLayer - Scale.fontHeight / 2 - 3 * DrawableBase.drawLayer, 1);
            }

            if (this.flashTimer >= 0) {
                graphics.drawImage(BattleScreen.flashImage, this.posX * DrawableBase.drawLayer + frame.width / 2, this.posY * DrawableBase.drawLayer - frameHeight, 33);
            }

            if (this.stage < 9) {
                // Stage 0..8 picks image 0, 1 or 2, three ticks each.
                graphics.drawImage(BattleScreen.stageImages[this.stage / 3], this.posX * DrawableBase.drawLayer, this.posY * DrawableBase.drawLayer, 3);
            }

            if (this.hitTimer >= 0) {
                graphics.drawImage(BattleScreen.hitImage, this.posX * DrawableBase.drawLayer + frame.width / 2, this.posY * DrawableBase.drawLayer - frameHeight, 33);
                // animFrame2 / 2 steps through five hit-effect frames, two ticks each.
                graphics.drawImage(BattleScreen.hitEffectImages[this.animFrame2 / 2], this.posX * DrawableBase.drawLayer - frame.width / 2, this.posY * DrawableBase.drawLayer, 3);
            }

            // The camera's target gets a marker above its head that bobs with frameCounter.
            if (this.id == Camera.getInstance().target.id) {
                graphics.drawImage(Inventory.markerImage, this.posX * DrawableBase.drawLayer, this.posY * DrawableBase.drawLayer - frameHeight - this.frameCounter / 2 - 10 * DrawableBase.drawLayer, 3);
            }

        }
    }
}
