/*
 * Weather overlay holding a list of Actor particles whose positions are in tenths of a pixel. The
 * constructor picks a count by type and spawns the particles above the camera. update moves them
 * using a shared gust state that adds speedLevel times windDelta to sideways speed, and draw2
 * paints the particles inside the view. A particle past its floor is respawned, or removed when
 * active is set, and the overlay unregisters once none remain.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game2.main.GameCore;

public final class ParticleEffect extends OverlayElement {
	public static void cinitclone() {
		// Restores speedLevel to its resting value 5 and draws windDelta with
		// GameUtil2.randomPick(1, -1).
		speedLevel = 5;
		windDelta = GameUtil2.randomPick(1, -1);
	}

	public final void unregister() {
		super.unregister();
	}

	private byte type = 0;

	private int count = 0;

	private Vector particles = new Vector();

	public int elapsedSeconds;

	private int startTime;

	public ParticleEffect(int typei, int elems) {
		this.type = (byte) typei;
		// The default is ten particles per element, or five at scale factor 1. Types 0, 1 and 3
		// overwrite this count below.
		this.count = elems * 10;
		if (Scale.factor == 1)
			this.count = (elems * 5);

		this.startTime = ((int) (System.currentTimeMillis() / 1000L));

		switch (typei) {
		case 1: // Cobay
			this.count = 30;
			// The cobay tile set is static and loaded only once, so later effects reuse it.
			if (cobayImage != null) break;
			PackedResources.load(Strings.effectsPackage);
			cobayImage = TileSet.load("cobay",
					16 * Scale.factor, 10 * Scale.factor);
			PackedResources.release();
			break;

		case 3: // Tuyết
			// The count scales with screen area: a 240x320 screen gives 76 flakes, and type 0 adds
			// 50 for a total of 126.
			this.count = (GameCore.screenWidth * GameCore.screenHeight / 1000);
			PackedResources.load(Strings.effectsPackage);
			tuyetImage = TileSet.load("tuyet",
					5 * Scale.factor, 5 * Scale.factor);
			PackedResources.release();
			break;

		case 0:
			this.count = (GameCore.screenWidth * GameCore.screenHeight / 1000 + 50);
		}
		int i = 0;
		for (i = 0; i < this.count; ++i) {
			// y starts two screen heights above scrollY, plus randomInt of twice the screen
			// height. x spans from half a screen left of the map across the map width plus one
			// screen width. Both are stored times ten.
			Actor p = new Actor(0, (Camera.getInstance().scrollY - (GameCore.screenHeight<<1) + GameUtil2.randomInt(GameCore.screenHeight<<1)) * 10);
			p.posX = (-GameCore.screenWidth/2 + GameUtil2.randomInt(GameMap.columns * GameMap.tileSize + GameCore.screenWidth)) * 10;
			if ((typei == 3) || (this.type == 2))
				p.depth = GameUtil2.randomInt(3);
			else {
				p.depth = GameUtil2.randomInt(4);
			}
			// limit is 16 plus four times randomInt(3). tick cycles up to this value, and the
			// cobay animation splits that cycle into four frames.
			p.limit = (16 + (GameUtil2.randomInt(3)<<2));
			p.vx = GameUtil2.randomPick(-1, 1);
			p.tick = GameUtil2.randomInt(p.limit);
			p.phase = ((byte) GameUtil2.randomInt(20));
			this.particles.addElement(p);
		}
		if (typei == 2) {
			// sort by depth, shallowest first
			for (i = 0; i < this.particles.size() - 1; ++i) {
				Actor p1 = (Actor) this.particles
						.elementAt(i);
				for (int j = i + 1; j < this.particles.size(); ++j) {
					Actor p2 = (Actor) this.particles
							.elementAt(j);
					if (p1.depth <= p2.depth)
						continue;
					this.particles.setElementAt(p1, j);
					this.particles.setElementAt(p2, i);
					// After a swap, p1 follows the element now at position i, so later comparisons
					// use the current smallest depth.
					p1 = p2;
				}
			}
		}
	}

	private static TileSet cobayImage;

	// tuyết
	private static TileSet tuyetImage;

	public final void draw2(Graphics g) {
		int i = 0;
		switch (this.type) {
		case 0:
			// Draws streaks 1 pixel wide and depth+1 tall, shifted by scrollX*(2-depth)*20/120 for
			// parallax. Depth 0 shifts by a third of scrollX and depth 2 not at all.
			g.setColor(14540253);
			for (i = 0; i < this.count; ++i) {
				Actor p = (Actor) this.particles
						.elementAt(i);
				g.fillRect(Camera.getInstance().scrollX * ((2 - p.depth) * 20) / 120
						+ p.posX / 10, p.posY / 10, 1, p.depth + 1);
			}

			break;
		case 1: //  Cobay
			for (i = 0; i < this.count; ++i) {
				Actor p = (Actor) this.particles
						.elementAt(i);
				// Particles left of, right of or above the view are skipped. Types 1 and 3 do not
				// test the bottom edge.
				if (((p.posX * Scale.factor / 10 <= Camera.getInstance().scrollX)
						|| (p.posX * Scale.factor / 10 >= Camera.getInstance().scrollX
								+ GameCore.screenWidth)
								|| (p.posY * Scale.factor / 10 <= Camera.getInstance().scrollY)))
					continue;
				// tick / (limit/4) selects one of four frames: with limit 20, ticks 0-4 give frame
				// 0 and ticks 15-19 give frame 3.
				cobayImage.drawFrame(
						p.tick / (p.limit / 4),
						p.posX * Scale.factor / 10,
						p.posY * Scale.factor / 10, 0, 3, g);

			}

			break;

		case 2:
			if (this.slot == -1) return;
			TileRenderer ts = Globals.getAnimation(this.slot);
			for (i = 0; i < this.count; ++i) {
				Actor p = (Actor) this.particles.elementAt(i);
				// frame advances even for particles outside the view, but it wraps to 0 at the
				// animation length only when the particle is drawn.
				++p.frame;
				if (((p.posX * Scale.factor / 10 <= Camera.getInstance().scrollX)
						|| (p.posX * Scale.factor / 10 >= Camera.getInstance().scrollX
								+ GameCore.screenWidth)
								|| (p.posY * Scale.factor / 10 <= Camera.getInstance().scrollY) || (p.posY * Scale.factor / 10 >= Camera
								.getInstance().scrollY + GameCore.screenHeight)))
					continue;
				if (ts != null) {
					if (p.frame >= ts.frameIndices.length)
					{
						p.frame = 0;
					}
					ts.drawFrame(g, p.posX / 10, p.posY / 10,
							p.frame);
				}
				p.phase++;
				if (p.phase >= 20)
				{
					p.phase = 0;
				}
			}
			break;
		case 3:
			for (i = 0; i < this.count; ++i) {
				Actor p = (Actor) this.particles
						.elementAt(i);
				if (((p.posX * Scale.factor / 10 <= Camera.getInstance().scrollX)
						|| (p.posX * Scale.factor / 10 >= Camera.getInstance().scrollX
								+ GameCore.screenWidth)
								|| (p.posY * Scale.factor / 10 <= Camera.getInstance().scrollY)))
					continue;
				// The frame is 2 - depth, so depth 0 uses frame 2 and depth 2 uses frame 0.
				tuyetImage.drawFrameAt(2 - p.depth,
						p.posX * Scale.factor / 10,
						p.posY * Scale.factor / 10, 0, g);

			}
		}
	}

	/**
	 * Gust state shared by every instance: speedLevel rests at 5 and rises during a gust,
	 * windTimer holds the gust, and windDelta sets the drift direction.
	 */
	private static int speedLevel = 5;

	private static int windTimer = 0;

	private static int windDelta = 0;

	public final void update() {
		int wind = 1;
		// On frames where frameCount % 6 is 3, a roll of 0 from randomInt(15) starts a gust if
		// none is running. speedLevel gains randomInt(20) and holds for 50 plus randomInt(100)
		// frames, then drops by one every fourth frame back to 5.
		if (GameCore.frameCount % 6 == 3)
		{
			wind = GameUtil2.randomInt(15);
		}
		if ((wind == 0) && (speedLevel == 5)) {
			speedLevel = 5 + GameUtil2.randomInt(20);
			windTimer = (50 + GameUtil2.randomInt(100));
		}
		if (windTimer > 0)
		{
			--windTimer;
		}
		if ((windTimer == 0) && (speedLevel > 5) && (GameCore.frameCount % 4 == 2)) {
			--speedLevel;
		}
		switch (this.type) {
		case 0:
		{
			int i = 0;
			for (i = 0; i < this.count; ++i) {
				Actor p = (Actor) this.particles.elementAt(i);
				// Depth 0 falls 24 tenths per frame and depth 3 falls 60. Because + binds before
				// <<, the x step is (depth+1)*4.
				p.posY += (p.depth + 1) * 15 + (3 - p.depth) * 3;
				++p.vy;
				p.posX += (p.depth + 1<<2);

				// The type 0 floor moves with the camera: a particle recycles once it falls below
				// (4-depth)*50 pixels above the screen bottom.
				if (p.posY / 10 > Camera.getInstance().scrollY + GameCore.screenHeight
						- (4 - p.depth) * 50)
					recycleParticle(p);
				// wrap around horizontally, taking parallax into account
				int winx = Camera.getInstance().scrollX * ((2 - p.depth) * 20) / 120;
				if (p.posX / 10 + winx < Camera.getInstance().scrollX - 10)
					p.posX += (GameCore.screenWidth + 20) * 10;
				if (p.posX / 10 + winx > Camera.getInstance().scrollX + GameCore.screenWidth + 10)
					p.posX -= (GameCore.screenWidth + 20) * 10;
			}
			break;
		}

		case 1:
		{
			int i = 0;
			for (i = 0; i < this.count; ++i) {
				Actor p = (Actor) this.particles.elementAt(i);
				p.posY += 10;
				p.posX += (p.vx * 10 + speedLevel * windDelta);
				p.tick++;
				if (p.tick >= p.limit)
					p.tick = 0;
				// Types 1 to 3 use a map-based floor, (4-depth)*20 pixels above the map's bottom
				// edge.
				if (p.posY / 10 > GameMap.rows * GameMap.tileSize - (4 - p.depth) * 20) {
					recycleParticle(p);
				}
			}
			break;
		}

		case 2:
		{
			// drop five particles every second
			if (System.currentTimeMillis() / 1000L - this.startTime > this.elapsedSeconds) {
				++this.elapsedSeconds;

				int i = 0;
				for (i = 0; i < 5; ++i) {
					// Each second removes the first five entries in the list. If the list empties
					// partway through a batch, the overlay unregisters and update stops there.
					this.particles.removeElementAt(0);
					this.count = this.particles.size();
					if (this.count == 0) {
						super.unregister();
						return;
					}
				}
			}
			int i = 0;
			for (i = 0; i < this.count; ++i) {
				Actor p = (Actor) this.particles.elementAt(i);
				p.posY += (p.depth + 2) * 5;
				p.posX += ((p.depth + 1<<1) + speedLevel * windDelta);
				if (p.posY / 10 > GameMap.rows * GameMap.tileSize - (4 - p.depth) * 20) {
					recycleParticle(p);
				}
			}
			break;
		}
		case 3:
		{
			int i = 0;
			for (i = 0; i < this.count; ++i) {
				Actor p = (Actor) this.particles.elementAt(i);
				p.posY += (p.depth + 4) * 3;
				p.posX += ((p.depth + 1<<1) + speedLevel * windDelta);
				if (p.posY / 10 > GameMap.rows * GameMap.tileSize - (4 - p.depth) * 20)
					recycleParticle(p);
			}
			break;
		}
		}
	}

	private void recycleParticle(Actor p) {
		// With active set, the particle is removed and the effect unregisters once the list is
		// empty. Otherwise the particle moves to a new random spot, using the constructor's x
		// range and a y that starts topBarHeight above scrollY.
		if (this.active) {
			this.particles.removeElement(p);
			this.count = this.particles.size();
			if (this.particles.size() == 0) {
				super.unregister();
				return;
			}
		} else {
			p.posY = ((Camera.getInstance().scrollY - GameCore.topBarHeight + GameUtil2.randomInt(GameCore.screenHeight<<1)) * 10);
			p.posX = ((-GameCore.screenWidth/2 + GameUtil2.randomInt(GameMap.columns * GameMap.tileSize + GameCore.screenWidth)) * 10);
		}
	}

	public final void draw(Graphics g) {
		// Resets the graphics, shifts into world coordinates by the camera scroll and delegates
		// painting to hieuung.
		GameCore.resetGraphics(g);
		g.translate(-Camera.getInstance().scrollX, -Camera.getInstance().scrollY);
		hieuung.getInstance().paint(g);
	}

	/**
	 * Releases the shared tile sets and zeroes the gust state, including speedLevel.
	 */
	public static void clears() {
		cobayImage = null;
		tuyetImage = null;
		speedLevel = 0;
		windTimer = 0;
		windDelta = 0;
	}

	static {
		Static.regClass(23);
		cinitclone();
	}
}
