/*
 * Moves one Actor as a falling box. update adds vx and vy to its position and increases vy each
 * frame until posY reaches limit, then zeroes both speeds. paint fills a box at the position
 * scaled by Scale.factor.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class ParticleSprite extends ParticleBase {
	private final Actor actor;

	ParticleSprite(Actor p) {
		this.actor = p;
	}

	public final void paint(Graphics g) {
		ScrollList.fillBox(this.actor.posX * Scale.factor, this.actor.posY
				* Scale.factor, this.actor.width, this.actor.depth, 5921542, g);
	}

	public final void update() {
		if (this.actor.posY < this.actor.limit) {
			this.actor.posX += this.actor.vx;
			this.actor.posY += this.actor.vy;
			++this.actor.vy;
		} else {
			this.actor.vx = 0;
			this.actor.vy = 0;
		}
	}
}
