/*
 * Holds public fields for an object's position, motion, health and animation counters. It hands
 * each per-frame update and each paint to the ParticleBase kept in view, so view must be set
 * before update or paint is called.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class Actor extends DrawableBase
{
	public ParticleBase view;
	public int spawnX;
	public int spawnY;
	public int posX2;
	public int posY2;
	public int frame;
	public int hp;
	public int maxHp;
	public byte state;
	public short speed;
	public boolean visible;
	public boolean active;
	public short tileX;
	public short tileY;
	public short direction;
	public int vx;
	public int vy;
	/** Particle layer 0 (far) to 3 (near); ParticleSprite draws it as the height. */
	public int depth;
	/** Falling stops at this y; for effects, the frame count of one cycle. */
	public int limit;
	public int tick;
	public byte phase;
	public int width;
	public int spin;
	public int turnRate;
	public short itemId;
	public byte kind;
	
	public Actor() {
		super();
		this.frame = 0;
		this.state = 0;
	}
	
	public Actor(final int posX, final int posY) {
		super();
		this.frame = 0;
		this.state = 0;
		this.posX = posX;
		this.posY = posY;
	}
	
	/**
	 * Besides position and speed, this constructor copies the coordinates into the tile fields:
	 * posX goes to tileY and posY to tileX, each narrowed to a short.
	 */
	public Actor(final int posX, final int posY, final int speed) {
		super();
		this.frame = 0;
		this.state = 0;
		this.posX = posX;
		this.posY = posY;
		this.tileY = (short)posX;
		this.tileX = (short)posY;
		this.speed = (short)speed;
	}
	
	public final void update() {
		this.view.update();
	}
	
	public final void paint(final Graphics graphics) {
		this.view.paint(graphics);
	}
}
