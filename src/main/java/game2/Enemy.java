/*
 * Drives a sprite that follows another actor, target3, idling near it and walking along a queue of
 * points sampled from its path. Each update advances a 12-step animation counter and queues a
 * trail point once target3 has moved more than 40 pixels. It then either runs down an idle
 * cooldown or steps through moveToTarget. When a walk passes its distance, resetPosition starts
 * the next trail point or a new idle. paint and paintInfo draw target3's sprite frames through
 * animSequence, mirrored by baseSpeed.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Enemy extends Crop
{
	public Player2 target3;
	private Vector trail;
	private int lastX;
	private int lastY;
	private int speedLevel;
	private int bobOffset;
	private int bobDir;
	private boolean alerted;
	public static Image[] frames;
	/**
	 * Rows are indexed by moveState and columns by offsetY (0..11). Each value selects a sprite
	 * tile and its offsets.
	 */
	private static byte[][] animSequence;
	
	static {
		Static.regClass(5);
		cinitclone();
	}
	
	public static void cinitclone() {
		Enemy.frames = new Image[2];
		final byte[][] animSequence = new byte[3][];
		animSequence[0] = new byte[] { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 };
		final byte[] array2 = new byte[12];
		array2[3] = (array2[4] = (array2[5] = (array2[9] = (array2[10] = (array2[11] = 1)))));
		animSequence[1] = array2;
		animSequence[2] = new byte[] { 2, 2, 2, 3, 3, 3, 2, 2, 2, 3, 3, 3 };
		Enemy.animSequence = animSequence;
	}
	
	/**
	 * Starts at target3's position, offset by -40 plus randomInt(80) across and -20 plus
	 * randomInt(40) down, and uses that spot as both target and walk start. speedLevel is the mode
	 * of target3's sprite entry and sets animation pace, idle rolls and step size.
	 */
	public Enemy(final Player2 target3) {
		super();
		this.trail = new Vector();
		((DrawableBase) this).drawFlags = 4;
		this.target3 = target3;
		(this.target = new Point()).x = this.target3.posX - 40 + GameUtil2.randomInt(80);
		this.target.y = this.target3.posY - 20 + GameUtil2.randomInt(40);
		this.targetX = (this.posX = this.target.x);
		this.targetY = (this.posY = this.target.y);
		this.speedLevel = ((SpriteFrame2)Globals.getItem(this.target3.spriteId)).mode;
	}
	
	/**
	 * Takes the oldest trail point if there is one. Otherwise it drifts target.x by randomInt(20)
	 * - 10 at the enemy's own height, dropping the drift if it would land 35 or more pixels from
	 * the player.
	 */
	public final void chooseTarget() {
		if (this.trail.size() > 0) {
			final Point point = (Point)this.trail.elementAt(0);
			this.target.x = point.x;
			this.target.y = point.y;
			this.trail.removeElementAt(0);
		}
		else {
			int n = GameUtil2.randomInt(20) - 10;
			if (GameUtil2.abs(this.target.x + n - GameMidlet.player.posX) >= 35) {
				n = 0;
			}
			this.target.x += n;
			this.target.y = this.posY;
		}
		// The checks form one else-if chain, so at most one bound is corrected per call; with 50
		// columns, an x of 1210 becomes 1195.
		if (this.target.x < 0) {
			this.target.x = 5;
		}
		else if (this.target.x > GameMap.columns * 24) {
			this.target.x = GameMap.columns * 24 - 5;
		}
		else if (this.target.y < 0) {
			this.target.y = 5;
		}
		else if (this.target.y > GameMap.rows * 24 - 24) {
			this.target.y = GameMap.rows * 24 - 30;
		}
	}
	
	public final void onStart() {
		this.chooseTarget();
	}
	
	public final void update() {
		// The animation column advances every 3 - speedLevel frames, so every third frame at level
		// 0 and every frame at level 2. It wraps at 12, the row length.
		if (GameCore.frameCount % (3 - this.speedLevel) == 0) {
			++this.offsetY;
		}
		if (this.moveState == 1 && this.posY == this.targetY && this.alerted) {
			if (this.bobDir == 1) {
				++this.bobOffset;
				if (this.bobOffset > 3) {
					this.bobDir = -1;
				}
			}
			else {
				--this.bobOffset;
				if (this.bobOffset < -3) {
					this.bobDir = 1;
				}
			}
		}
		if (this.offsetY >= 12) {
			this.offsetY = 0;
		}
		final Enemy enemy = this;
		// record the followed actor's positions as a trail to walk along
		if ((enemy.lastX != enemy.target3.posX || enemy.lastY != enemy.target3.posY) && GameUtil2.distance(enemy.lastX, enemy.lastY, enemy.target3.posX, enemy.target3.posY) > 40) {
			// The point is shifted 10 + randomInt(20) pixels sideways, leftward when direction is
			// 0, and the shift is kept only if the tile there is 80. lastX stores the kept x for
			// the next 40-pixel check.
			int n = 10 + GameUtil2.randomInt(20);
			if (enemy.target3.direction == 0) {
				n = -(10 + GameUtil2.randomInt(20));
			}
			if (GameMap.tileAt(enemy.target3.posX + n, enemy.target3.posY) != 80) {
				n = 0;
			}
			enemy.trail.addElement(new Point(enemy.target3.posX + n, enemy.target3.posY));
			enemy.lastX = enemy.target3.posX + n;
			enemy.lastY = enemy.target3.posY;
		}
		if (this.moveState != 1) {
			if (super.cooldown > 0) {
				if (this.offsetY == 0) {
					// At each cycle start, only a roll of 2 keeps state 2, with a random facing;
					// every other roll becomes 0. alerted forces 2 and keeps the last facing.
					this.moveState = (byte)GameUtil2.randomInt(3 + (this.speedLevel << 1));
					if (this.moveState == 2) {
						this.baseSpeed = (byte)GameUtil2.randomPick(0, MovingActor.defaultSpeed);
					}
					else {
						this.moveState = 0;
					}
					if (this.alerted) {
						this.moveState = 2;
					}
				}
				--super.cooldown;
				// Straying more than 35 pixels from target3 ends the idle: the cooldown from
				// resetPosition is zeroed and moveStep is set to 4 for the next walk.
				if (GameUtil2.distance(this.posX, this.posY, this.target3.posX, this.target3.posY) > 35) {
					super.resetPosition();
					super.cooldown = 0;
					this.moveStep = 4;
				}
			}
			else {
				this.chooseTarget();
				// baseSpeed doubles as the drawRegion transform: 0 faces a target to the right,
				// and defaultSpeed makes paint mirror the frame.
				if (this.target.x > this.posX) {
					this.baseSpeed = 0;
				}
				else {
					this.baseSpeed = MovingActor.defaultSpeed;
				}
				this.aimAtTarget();
				this.moveState = 1;
			}
		}
		else {
			this.moveToTarget();
		}
	}
	
	/**
	 * With trail points queued, the next walk starts at once, with speed2 back at 1 and moveStep 2
	 * + speedLevel. Otherwise the enemy idles for 50 + randomInt(100) updates and later walks with
	 * moveStep 1 + randomInt(speedLevel).
	 */
	public final void resetPosition() {
		super.resetPosition();
		super.cooldown = 50 + GameUtil2.randomInt(100);
		if (this.trail.size() > 0) {
			this.chooseTarget();
			if (this.target.x > this.posX) {
				this.baseSpeed = 0;
			}
			else {
				this.baseSpeed = MovingActor.defaultSpeed;
			}
			this.aimAtTarget();
			this.moveState = 1;
			super.cooldown = 0;
			super.speed2 = 1;
			this.moveStep = 2 + this.speedLevel;
		}
		else {
			this.moveStep = 1 + GameUtil2.randomInt(this.speedLevel);
		}
	}
	
	public final void paint(final Graphics graphics) {
		// Skips drawing when the sprite, widened 15 pixels on each side and scaled by drawLayer,
		// lies wholly off the camera horizontally, when target3 is hidden, or while the game menu
		// is the locked overlay.
		if ((this.posX + 15) * DrawableBase.drawLayer < Camera.getInstance().scrollX || (this.posX - 15) * DrawableBase.drawLayer > Camera.getInstance().scrollX + GameCore.screenWidth || this.target3.hidden || (GameCore.lockCount > 0 && GameCore.overlay == GameMenu.getInstance())) {
			return;
		}
		final SpriteFrame2 spriteFrame2;
		if ((spriteFrame2 = (SpriteFrame2)Globals.getItem(this.target3.spriteId)).spriteId == -1) {
			return;
		}
		if (spriteFrame2.spriteId >= 2000) {
			final Frame frame;
			if ((frame = Globals.getFrame(spriteFrame2.tileIds[Enemy.animSequence[this.moveState][this.offsetY]])).frameIndex != -1) {
				// The first frame whose offsetY[0] plus a positive height falls below -10 sets
				// alerted, which switches the base image and starts the bob.
				if (!this.alerted && spriteFrame2.offsetY[0] + frame.height < -10 && frame.height > 0) {
					this.alerted = true;
					this.bobDir = 1;
				}
				// Anchor 3 is HCENTER plus VCENTER, so the base image is centred one pixel above
				// posY.
				graphics.drawImage(Enemy.frames[this.alerted ? 0 : 1], this.posX * DrawableBase.drawLayer, (this.posY - 1) * DrawableBase.drawLayer, 3);
				// When mirrored, x is pulled back by twice offsetX plus the frame width, each
				// times Scale.factor. With offsetX 3, width 10 and scales of 1, the plain image
				// spans posX+3 to posX+13 and the flipped one spans posX-13 to posX-3.
				graphics.drawRegion(frame.image, 0, 0, frame.width, frame.height, this.baseSpeed, this.posX * DrawableBase.drawLayer + spriteFrame2.offsetX[Enemy.animSequence[this.moveState][this.offsetY]] * DrawableBase.drawLayer - ((this.baseSpeed == MovingActor.defaultSpeed) ? ((spriteFrame2.offsetX[Enemy.animSequence[this.moveState][this.offsetY]] * Scale.factor << 1) + frame.width * Scale.factor) : 0), (this.posY + this.bobOffset) * DrawableBase.drawLayer + spriteFrame2.offsetY[Enemy.animSequence[this.moveState][this.offsetY]] * DrawableBase.drawLayer, 0);
			}
		}
		else {
			final SpriteFrame4 spriteFrame3 = Globals.frames[spriteFrame2.tileIds[Enemy.animSequence[this.moveState][this.offsetY]]];
			if (!this.alerted && spriteFrame2.offsetY[0] + spriteFrame3.padding < -10 && spriteFrame3.padding > 0) {
				this.alerted = true;
				this.bobDir = 1;
			}
			graphics.drawImage(Enemy.frames[this.alerted ? 0 : 1], this.posX * DrawableBase.drawLayer, (this.posY - 1) * DrawableBase.drawLayer, 3);
			graphics.drawRegion(((SpriteFrame)Globals.getSprite((int) spriteFrame3.srcId)).image, spriteFrame3.srcY * DrawableBase.drawLayer, spriteFrame3.srcW * DrawableBase.drawLayer, spriteFrame3.srcH * DrawableBase.drawLayer, spriteFrame3.padding * DrawableBase.drawLayer, this.baseSpeed, this.posX * DrawableBase.drawLayer + spriteFrame2.offsetX[Enemy.animSequence[this.moveState][this.offsetY]] * DrawableBase.drawLayer - ((this.baseSpeed == MovingActor.defaultSpeed) ? ((spriteFrame2.offsetX[Enemy.animSequence[this.moveState][this.offsetY]] * Scale.factor << 1) + spriteFrame3.srcH * Scale.factor) : 0), (this.posY + this.bobOffset) * DrawableBase.drawLayer + spriteFrame2.offsetY[Enemy.animSequence[this.moveState][this.offsetY]] * DrawableBase.drawLayer, 0);
		}
	}
	
	/**
	 * Draws the figure at a fixed screen point with no culling and no alert change, under a
	 * 20-pixel bar filled barPercent * 20 / 100 pixels wide, so 10 at 50 percent. The y offsets
	 * here are not scaled by drawLayer.
	 */
	public final void paintInfo(final Graphics graphics, final int x, final int y, final int barPercent) {
		final SpriteFrame2 spriteFrame2;
		if ((spriteFrame2 = (SpriteFrame2)Globals.getItem(this.target3.spriteId)).spriteId == -1) {
			return;
		}
		final int bodyY = y + spriteFrame2.offsetY[Enemy.animSequence[this.moveState][this.offsetY]];
		ScrollList.fillBox(x - 10, bodyY - 10, 20, 3, 11381824, graphics);
		graphics.setColor(11072024);
		graphics.drawRect(x - 10, bodyY - 10, 20, 3);
		ScrollList.fillBox(x - 9, bodyY - 9, barPercent * 20 / 100, 2, 16644608, graphics);
		if (spriteFrame2.spriteId >= 2000) {
			final Frame frame;
			if ((frame = Globals.getFrame(spriteFrame2.tileIds[Enemy.animSequence[this.moveState][this.offsetY]])).frameIndex != -1) {
				graphics.drawImage(Enemy.frames[this.alerted ? 0 : 1], x, y - 1, 3);
				graphics.drawRegion(frame.image, 0, 0, frame.width, frame.height, this.baseSpeed, x + spriteFrame2.offsetX[Enemy.animSequence[this.moveState][this.offsetY]] * DrawableBase.drawLayer - ((this.baseSpeed == MovingActor.defaultSpeed) ? ((spriteFrame2.offsetX[Enemy.animSequence[this.moveState][this.offsetY]] * Scale.factor << 1) + frame.width * Scale.factor) : 0), bodyY + this.bobOffset, 0);
			}
		}
		else {
			final SpriteFrame4 spriteFrame3 = Globals.frames[spriteFrame2.tileIds[Enemy.animSequence[this.moveState][this.offsetY]]];
			graphics.drawImage(Enemy.frames[this.alerted ? 0 : 1], x, y - 1, 3);
			graphics.drawRegion(((SpriteFrame)Globals.getSprite((int) spriteFrame3.srcId)).image, spriteFrame3.srcY * DrawableBase.drawLayer, spriteFrame3.srcW * DrawableBase.drawLayer, spriteFrame3.srcH * DrawableBase.drawLayer, spriteFrame3.padding * DrawableBase.drawLayer, this.baseSpeed, x + spriteFrame2.offsetX[Enemy.animSequence[this.moveState][this.offsetY]] * DrawableBase.drawLayer - ((this.baseSpeed == MovingActor.defaultSpeed) ? ((spriteFrame2.offsetX[Enemy.animSequence[this.moveState][this.offsetY]] * Scale.factor << 1) + spriteFrame3.srcH * Scale.factor) : 0), bodyY + this.bobOffset, 0);
		}
	}
	
	/**
	 * The step is moveStep scaled by target3.percent, unscaled from 70 percent up and never below
	 * 1; moveStep 4 gives 2 at 50 percent and 1 at 20 percent.
	 */
	public final void moveToTarget() {
		int moveStep = this.moveStep * this.target3.percent / 100;
		if (this.target3.percent >= 70) {
			moveStep = this.moveStep;
		}
		if (moveStep <= 0) {
			moveStep = 1;
		}
		// Position is recomputed from the walk start on each call while speed2 grows by one, so
		// the offset lengthens every update. The trig products are shifted right by 10, and y is
		// negated so a positive sine moves up the screen.
		final int n = moveStep * (super.speed2 * GameUtil2.cos(GameUtil2.normalizeAngle(super.angle)) >> 10);
		final int n2 = -moveStep * (super.speed2 * GameUtil2.sin(GameUtil2.normalizeAngle(super.angle))) >> 10;
		this.posX = this.targetX + n;
		this.posY = this.targetY + n2;
		final int distance = GameUtil2.distance(this.targetX, this.targetY, this.posX, this.posY);
		++super.speed2;
		if (distance > super.distance) {
			this.resetPosition();
		}
	}
	
	/**
	 * cinitclone must run again before paint or paintInfo reads the table.
	 */
	public static void clears() {
		Enemy.frames = null;
		Enemy.animSequence = null;
	}
}
