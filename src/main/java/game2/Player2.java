package game2;

import game2.main.GameCore;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A player: the local one, the others on the map, a seat at a game table or a friend list row.
 * Its looks are the item records in parts, drawn from Globals' items.
 * <p>
 * The record PacketHandler.readPlayer reads (type 51) is: int id, UTF name, byte n, n shorts
 * (item ids worn), short x, short y, byte kind, byte slowness (percent = 100 - slowness), short
 * speed, short seat.
 */
public class Player2 extends MovingActor {
	public String name;
	/** Money kinds: 0 coins, 1 second currency, 2 gems, 3 points. */
	public int[] currencies;
	public int[] limits;
	public int[] details;
	/** The worn items, as Records of item ids. */
	public Vector parts;
	/** Body sprite item id. */
	public short spriteId;
	public byte state;
	public byte animState;
	public byte percent;
	public byte zone;
	public byte level;
	public byte levelStage;
	public short startX;
	public short startY;
	public short seat;
	public int prevX;
	public int prevY;
	public int height;
	public int spriteHeight;
	public int baseOffset;
	public boolean hidden;
	public boolean ready;
	public int readyFlag;
	public int disabled;
	public boolean pendingUpdate;
	public boolean reacting;
	public int score;
	public int penalty;
	public int xp;
	public int bonus;
	public int hp;
	public int maxHp;
	public int mp;
	public int maxMp;
	public int hpDelta;
	public int mpDelta;
	public int actionMode;
	public int actionState;
	public int bonusTimer;
	public int bonusValue;
	public int comboCount;
	public int pendingHit;
	public int bonusAttack;
	public int bonusPercent;
	public int defense;
	public int defensePercent;
	public int playState;
	public int sceneId;
	public int value;
	public int energy;
	public String label;
	public String statusText;
	public byte[] data;
	public short levelIcon;
	public short badgeIcon;
	public short statusIcon;
	public Vector path;
	public int pathIndex;
	public int pathStep;
	public int pathNode;
	public Point pathTarget;

	static {
		Static.regClass(155);
		cinitclone();
	}

	public static void cinitclone() {
	}

	public static void clears() {
	}

	public Player2() {
		this.id = -1;
		this.name = "";
		this.currencies = new int[4];
		this.limits = new int[4];
		this.details = new int[4];
		this.parts = new Vector();
		this.percent = 100;
		this.seat = -1;
		this.levelIcon = -1;
		this.badgeIcon = -1;
		this.statusIcon = -1;
		this.pathIndex = -1;
		this.pathStep = -1;
		this.pathNode = -1;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
		this.text = name;
	}

	/**
	 * The name packed in data, read when the row was loaded without one.
	 */
	public final void loadName(byte[] raw) {
		try {
			this.name = raw == null ? "" : new String(raw, "UTF-8");
		} catch (Exception e) {
			this.name = new String(raw);
		}
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final int getMoney() {
		return this.currencies[0];
	}

	public final void setMoney(int money) {
		this.currencies[0] = money;
	}

	public final void setGems(int gems) {
		this.currencies[2] = gems;
	}

	public final int getScore() {
		return this.score;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void setPenalty(int penalty) {
		this.penalty = penalty;
	}

	public final void setXp(int xp) {
		this.xp = xp;
	}

	public final void addItem(Record record) {
		this.parts.addElement(record);
	}

	public final void setFacing(byte facing) {
		this.direction = facing;
	}

	public final void setSeat(short seat) {
		this.seat = seat;
	}

	/**
	 * Sets the move state; the states MovingActor.tryMove refuses (2, 4, 10, 14, -1) stop the
	 * player.
	 */
	public final void setState(int state) {
		this.moveState = (byte) state;
		if (state != 0 && state != 1) {
			this.velocityX = 0;
			this.velocityY = 0;
		}
	}

	public final void setAnimState(byte animState) {
		this.animState = animState;
		this.animFrame = 0;
	}

	public final void setMode(int mode) {
		this.setAnimState((byte) mode);
	}

	/**
	 * Plays the animation of the given state from its first frame.
	 */
	public final void playAnimation(byte animState) {
		this.setAnimState(animState);
	}

	public final void reset() {
		this.moveState = 0;
		this.animState = 0;
		this.actionState = 0;
		this.actionMode = 0;
		this.hpDelta = 0;
		this.mpDelta = 0;
		this.pendingHit = 0;
		this.reacting = false;
		this.velocityX = 0;
		this.velocityY = 0;
	}

	/**
	 * Resolves the body sprite from the worn items: the first worn item with no layer is the
	 * body.
	 */
	public final void initAppearance() {
		for (int i = 0; i < this.parts.size(); i++) {
			Drawable2 item = Globals.getItem(((Record) this.parts.elementAt(i)).id);
			if (item != null && item.layer < 0) {
				this.spriteId = ((Record) this.parts.elementAt(i)).id;
				return;
			}
		}
	}

	/**
	 * Takes the drawn height from the body sprite.
	 */
	public final void updateAppearance() {
		Drawable2 body = Globals.getItem(this.spriteId);
		if (body != null) {
			this.height = body.size;
			this.spriteHeight = body.size;
		}
	}

	public final void createPath() {
		this.path = new Vector();
	}

	/**
	 * Walks toward pathTarget: sets it as the move target from the first step.
	 */
	public final void startPath() {
		this.pathIndex = 0;
		this.pathStep = 0;
		if (this.pathTarget != null) {
			this.targetX = this.pathTarget.x;
			this.targetY = this.pathTarget.y;
			this.moveState = 1;
		}
	}

	/**
	 * One animation step for a player standing at a game table.
	 */
	public final void tick() {
		this.animFrame++;
		if (this.animFrame >= 12) {
			this.animFrame = 0;
		}
		if (this.bonusTimer > 0) {
			this.bonusTimer--;
		}
	}


	/**
	 * One step by the held arrow (keys 4, 6, 2, 8), as the park and the farm walk the local
	 * player: left and right also turn it, where it can't step too. True when it moves.
	 */
	public final boolean walkByKeys() {
		if (GameCore.hasFlag(4)) {
			this.direction = MovingActor.LEFT;
			tryMove(-this.moveStep, 0);
		} else if (GameCore.hasFlag(6)) {
			this.direction = 0;
			tryMove(this.moveStep, 0);
		} else if (GameCore.hasFlag(2)) {
			tryMove(0, -this.moveStep);
		} else if (GameCore.hasFlag(8)) {
			tryMove(0, this.moveStep);
		}
		if (this.velocityX == 0 && this.velocityY == 0) {
			return false;
		}
		setTarget(this.posX + this.velocityX, this.posY + this.velocityY);
		this.velocityX = 0;
		this.velocityY = 0;
		return true;
	}

	public void update() {
		// Steps toward the target by speed, then stops.
		if (this.moveState == 1) {
			int dx = this.targetX - this.posX;
			int dy = this.targetY - this.posY;
			int step = this.speed * this.percent / 100;
			if (step < 1) {
				step = 1;
			}
			this.posX += dx > step ? step : (dx < -step ? -step : dx);
			this.posY += dy > step ? step : (dy < -step ? -step : dy);
			if (dx != 0) {
				this.direction = (byte) (dx > 0 ? 0 : 1);
			}
			if (this.posX == this.targetX && this.posY == this.targetY) {
				this.moveState = 0;
			}
		}
		this.tick();
		super.update();
	}

	/**
	 * Draws the worn items at (x, y), bottom centre, mirrored when facing left or when mirror.
	 */
	public void paintSprite(Graphics g, int x, int y, boolean mirror) {
		if (this.hidden) {
			return;
		}
		int transform = (mirror || this.direction != 0) ? MovingActor.defaultSpeed : 0;
		for (int i = 0; i < this.parts.size(); i++) {
			Drawable2 item = Globals.getItem(((Record) this.parts.elementAt(i)).id);
			if (item instanceof SpriteFrame2) {
				((SpriteFrame2) item).drawExtra(g, this.animFrame / 4 % 3, x, y, transform);
			} else if (item != null) {
				item.drawSprite(g, x, y, Graphics.HCENTER | Graphics.BOTTOM);
			}
		}
	}

	/**
	 * Draws the name over the player standing at x, y.
	 */
	public void paint(Graphics g, int x, int y) {
		g.setColor(0xffffff);
		g.drawString(this.name, x, y - this.height - 2, Graphics.HCENTER | Graphics.BOTTOM);
	}

	public void paint(Graphics g) {
		if (this == game2.main.GameMidlet.player) {
			// Where the local player is drawn: the pet of the effects (hieuung) follows it.
			wapviphack1.nvx = this.posX * DrawableBase.drawLayer;
			wapviphack1.nvy = this.posY * DrawableBase.drawLayer;
		}
		this.paintSprite(g, this.posX * DrawableBase.drawLayer, this.posY * DrawableBase.drawLayer, false);
		this.paint(g, this.posX * DrawableBase.drawLayer, this.posY * DrawableBase.drawLayer);
		super.paint(g);
	}
}
