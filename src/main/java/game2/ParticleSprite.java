package game2;

import javax.microedition.lcdui.Graphics;

public final class ParticleSprite extends ParticleBase {
	private final Actor actor;

	ParticleSprite(Actor p) {
		this.actor = p;
	}

	public final void paint(Graphics g) {
		ScrollList.fillBox(this.actor.x * Scale.factor, this.actor.y
				* Scale.factor, this.actor.width, this.actor.depth, 5921542, g);
	}

	public final void update() {
		// Falls with vy growing by one per update until y reaches limit, then stops. Paint scales
		// position only, not size.
		if (this.actor.y < this.actor.limit) {
			this.actor.x += this.actor.vx;
			this.actor.y += this.actor.vy;
			++this.actor.vy;
		} else {
			this.actor.vx = 0;
			this.actor.vy = 0;
		}
	}
}
