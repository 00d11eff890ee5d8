package game2;

import javax.microedition.lcdui.Graphics;

/**
 * How an Actor looks and moves: Actor.update and Actor.paint hand on to its view.
 */
public abstract class ParticleBase {
	public abstract void update();

	public abstract void paint(Graphics g);
}
