/*
 * Map character that moves in fixed steps of stepSize and shows queued speech bubbles above
 * itself. update keeps the current bubble positioned over the walker and, when the bubble's update
 * returns true, drops it and takes the next from a first-in, first-out queue. tryMove and
 * tryWallMove set stepX and stepY from walkability and tile checks; tryMove returns true when
 * blocked, while tryWallMove returns true when it found a side step.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.MainCanvas;

public class Walker extends Widget {
	public int slot;
	public String label = "";
	public int animFrame;
	public byte speed = 7;
	public byte direction;
	public byte turnCounter;
	public int targetX;
	public int targetY;
	public int stepX = 0;
	public int stepY = 0;
	public int stepSize = 4;
	public byte moveState = 0;
	public static byte defaultSpeed;
	/**
	 * Copied when the walker is created, so later changes to defaultSpeed affect only walkers
	 * created afterwards.
	 */
	public byte initialSpeed = Walker.defaultSpeed;
	public boolean blocked = false;
	public boolean visible = false;
	public short cooldown = 0;
	public SpeechBubble currentMessage;
	public Vector messageQueue = new Vector();

	public static void cinitclone() {
		defaultSpeed = 2;
	}

	public void update() {
		if (currentMessage != null) {
			// The bubble sits timer + 12 pixels above the walker's position.
			currentMessage.setPosition(posX, posY - timer - 12);
			if (currentMessage.update()) {
				currentMessage = null;
				showNextMessage();
			}
		}
	}

	private void showNextMessage() {
		if (currentMessage == null && messageQueue.size() > 0) {
			currentMessage = (SpeechBubble) messageQueue.elementAt(0);
			messageQueue.removeElementAt(0);
		}
	}

	public boolean tryMove(int dx, int dy) {
		// States -1 and 14 stop movement and report blocked.
		if (moveState == -1 || moveState == 14) {
			stepX = 0;
			stepY = 0;
			return true;
		}
		// Any state other than 10, 2 or 4 is reset to 0 so it can move below; 10, 2 and 4 fall
		// through to stop.
		if (moveState != 10 && moveState != 2 && moveState != 4) {
			moveState = 0;
		}
		if (moveState == 0 || moveState == 1) {
			moveState = 1;
			int checkX = posX;
			int checkY = posY;
			// In state 2 walkability is checked from the target, not the current position.
			if (state == 2) {
				checkX = targetX;
				checkY = targetY;
			}
			if (GameState.isWalkable(checkX + dx, checkY + dy)) {
				if (dx != 0) {
					// Steps are stepSize in the sign of the delta; e.g. dx -3 gives stepX -4.
					if (dx > 0) stepX = stepSize;
					else stepX = -stepSize;
				}
				if (dy != 0) {
					if (dy > 0) stepY = stepSize;
					else stepY = -stepSize;
				}
				return false;
			}
			stepX = 0;
			stepY = 0;
			return true;
		}
		stepX = 0;
		stepY = 0;
		return true;
	}

	public final boolean tryWallMove(int dx, int dy) {
		if (moveState != 0 && moveState != 1) {
			return false;
		}
		// A tile value of 90 at the destination rejects any side step.
		if (GameState.tileAt(posX + dx, posY + dy) == 90) {
			return false;
		}
		int targetX = posX;
		if (state == 0) {
			// In state 0 the probe starts 7 pixels ahead in the direction of dx.
			targetX += dx < 0 ? -7 : 7;
		}
		if (dx != 0) {
			int aboveInner = GameState.tileAt(targetX + dx, posY - 24);
			int aboveOuter = GameState.tileAt(targetX, posY - 24);
			// A horizontal move first tries stepping up when both tiles 24 pixels above are 80,
			// then stepping down when both below are; either one stops events and reports a walk.
			if (aboveInner == 80 && aboveOuter == 80) {
				stepY = -stepSize;
				this.targetX = targetX;
				Events.stopAll();
				Events.notifyWalk();
				return true;
			}
			int belowInner = GameState.tileAt(targetX + dx, posY + 24);
			int belowOuter = GameState.tileAt(targetX, posY + 24);
			if (belowInner == 80 && belowOuter == 80) {
				stepY = stepSize;
				this.targetX = targetX;
				Events.stopAll();
				Events.notifyWalk();
				return true;
			}
		} else if (dy != 0) {
			// A vertical move tries left, then right, using tiles 24 pixels to each side.
			int leftInner = GameState.tileAt(targetX - 24, posY + dy);
			int leftOuter = GameState.tileAt(targetX - 24, posY);
			if (leftInner == 80 && leftOuter == 80) {
				stepX = -stepSize;
				targetY = posY;
				Events.stopAll();
				Events.notifyWalk();
				return true;
			}
			int rightInner = GameState.tileAt(targetX + 24, posY + dy);
			int rightOuter = GameState.tileAt(targetX + 24, posY);
			if (rightInner == 80 && rightOuter == 80) {
				stepX = stepSize;
				targetY = posY;
				Events.stopAll();
				Events.notifyWalk();
				return true;
			}
		}
		return false;
	}

	public void paint(Graphics g, int dx, int dy, boolean flag) {
	}

	public void paint(Graphics g) {
		if (currentMessage != null && MainCanvas.currentScreen != Session.activeScreen()) {
			currentMessage.draw(g);
		}
	}

	/**
	 * Jumps straight to the point by setting both target and position.
	 */
	public final void setTarget(int tx, int ty) {
		this.targetX = tx;
		posX = tx;
		this.targetY = ty;
		posY = ty;
	}

	public final void enqueueMessage(int duration, String text, byte style) {
		SpeechBubble msg = new SpeechBubble(duration, text, style);
		messageQueue.addElement(msg);
		// Starts the new bubble at once if none is showing; otherwise it waits in the queue.
		showNextMessage();
	}

	public static void clears() {
		defaultSpeed = 0;
	}

	static {
		Static.regClass(148);
		cinitclone();
	}
}
